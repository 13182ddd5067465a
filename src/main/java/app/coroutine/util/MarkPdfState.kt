/*
 * Runs PdfSelectionCallback(id, 1) in a Room write transaction; resetPdfState does the same with
 * 0.
 */
package app.coroutine.util

import androidx.room.util.performBlocking
import app.data.db.PdfSelectionCallback

suspend fun markPdfState(repo: DocumentPageRepository, id: Int) {
    val db = repo.localSource.scannerDao.database
    performBlocking(db, false, true, PdfSelectionCallback(id, 1))
}
