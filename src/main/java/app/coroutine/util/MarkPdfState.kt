package app.coroutine.util

import app.data.db.PdfSelectionCallback

suspend fun markPdfState(repo: DocumentPageRepository, id: Int) {
    val db = repo.localSource.getScannerDao().getDatabase()
    // This matches resetPdfState except for the final argument: 1 instead of 0.
    roomExecuteBlocking(db, false, true, PdfSelectionCallback(id, 1))
}
