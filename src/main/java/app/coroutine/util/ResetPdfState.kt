package app.coroutine.util

import app.data.db.PdfSelectionCallback

suspend fun resetPdfState(repo: DocumentPageRepository, id: Int) {
    val db = repo.localSource.getScannerDao().getDatabase()
    // This matches markPdfState except for the final argument: 0 instead of 1.
    roomExecuteBlocking(db, false, true, PdfSelectionCallback(id, 0))
}
