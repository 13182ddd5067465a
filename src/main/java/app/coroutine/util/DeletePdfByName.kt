package app.coroutine.util

import app.data.db.DatabaseQuery

suspend fun deletePdfByName(repo: DocumentPageRepository, key: String) {
    // This matches deletePdfByPath except for the code: 8 instead of 4.
    roomExecuteSuspend(
        DatabaseQuery(key, 8),
        repo.localSource.getScannerDao().getDatabase(),
        false,
        true,
    )
}
