package app.coroutine.util

import app.data.db.DatabaseQuery

suspend fun deletePdfByPath(repo: DocumentPageRepository, key: String) {
    // This matches deletePdfByName except for the code: 4 instead of 8.
    roomExecuteSuspend(
        DatabaseQuery(key, 4),
        repo.localSource.getScannerDao().getDatabase(),
        false,
        true,
    )
}
