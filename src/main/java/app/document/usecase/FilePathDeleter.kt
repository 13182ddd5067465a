/*
 * Runs query 24 with the path on a writable connection in a transaction, blocking the caller.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.RoomQueryTask
import androidx.room.util.performBlocking

class FilePathDeleter(private val repo: DocumentPageRepository) {
    fun deleteByPath(path: String) {
        performBlocking(repo.localSource.scannerDao.database, false, true, RoomQueryTask(path, 24))
    }
}
