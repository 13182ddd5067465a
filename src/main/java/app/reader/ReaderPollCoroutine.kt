/*
 * Only calls finishFlow; nothing is polled or repeated here.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

suspend fun UriReaderActivity.readerPoll() {
    finishFlow()
}
