package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.RoomQueryTask
import app.model.ImageItem
import androidx.room.util.performBlocking

/**
 * The stored PDF whose file is at this path (its first row), or null.
 */
class RepoOpsTwenty(private val repo: DocumentPageRepository) {
    operator fun invoke(filePath: String): ImageItem? =
        performBlocking(repo.localSource.scannerDao.database, true, false, RoomQueryTask(filePath, 28)) as ImageItem?
}
