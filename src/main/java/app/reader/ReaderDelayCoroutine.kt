/*
 * Only calls finishFlow on the reader activity; nothing is delayed here.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

suspend fun UriReaderActivity.readerDelay() {
    finishFlow()
}
