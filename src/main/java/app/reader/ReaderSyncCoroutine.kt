/*
 * Syncs the reader by calling the activity's reloadDocument, like the other two.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.UriReaderActivity

internal suspend fun UriReaderActivity.readerSync() {
    reloadDocument()
}
