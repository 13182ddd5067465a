package app.coroutine.util

import app.data.db.DocumentQuery

suspend fun deleteAllPdfFiles(repo: DocumentPageRepository) {
    // Only the fixed query code is passed; no path or id is bound.
    roomExecuteBlocking(
        repo.localSource.getScannerDao().getDatabase(),
        false,
        true,
        DocumentQuery(7),
    )
}
