package app.coroutine.util

import app.data.db.execute
import app.data.db.FavDateStatement
import app.data.db.RoomQueryTask

suspend fun touchPdfTimestamp(repo: DocumentPageRepository, key: String): Long {
    val localSource = repo.localSource
    val db = localSource.scannerDao.database

    // A stored positive timestamp is cleared to 0; a missing or non-positive one is set to now.
    val stored = execute(RoomQueryTask(key, 21), db, true, false) as Long?
    val timestamp = if ((stored ?: 0L) <= 0L) System.currentTimeMillis() else 0L

    execute(FavDateStatement(timestamp, key, 2), db, false, true)
    // The return value is what was written. For example, stored 5 returns 0, and stored null
    // returns the current millis.
    return timestamp
}
