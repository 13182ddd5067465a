/*
 * Reloads the reader's document by calling the activity's reloadDocument.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

internal suspend fun UriReaderActivity.readerInit() {
    reloadDocument()
}
