package app.coroutine.util

import androidx.room.util.performBlocking
import app.data.db.FavDateStatement

suspend fun updateModifiedTime(repo: DocumentPageRepository, nowMillis: Long, key: String) {
    val dao = repo.localSource.scannerDao
    // The timestamp is stored as given; no clock is read here.
    performBlocking(dao.database, false, true, FavDateStatement(key, nowMillis))
}
