/*
 * Refreshes the reader by calling the activity's reloadDocument, as initialisation does.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

internal suspend fun UriReaderActivity.readerRefresh() {
    reloadDocument()
}
