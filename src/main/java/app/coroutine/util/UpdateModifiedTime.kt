package app.coroutine.util

import app.data.db.FavDateStatement

suspend fun updateModifiedTime(repo: DocumentPageRepository, nowMillis: Long, key: String) {
    val dao = repo.localSource.getScannerDao()
    // The timestamp is stored as given; no clock is read here.
    roomExecuteBlocking(dao.getDatabase(), false, true, FavDateStatement(key, nowMillis))
}
