/*
 * Mirrors markPdfState: the same PdfSelectionCallback for id, but with 0 instead of 1.
 */
package app.coroutine.util

import androidx.room.util.performBlocking
import app.data.db.PdfSelectionCallback

suspend fun resetPdfState(repo: DocumentPageRepository, id: Int) {
    val db = repo.localSource.scannerDao.database
    performBlocking(db, false, true, PdfSelectionCallback(id, 0))
}
