package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.RoomQueryTask
import app.model.ImageItem
import androidx.room.util.performBlocking

/**
 * The stored PDF with this file name (its first row), or null.
 */
class RepoOpsTwentyOne(private val repo: DocumentPageRepository) {
    operator fun invoke(fileName: String): ImageItem? =
        performBlocking(repo.localSource.scannerDao.database, true, false, RoomQueryTask(fileName, 20)) as ImageItem?
}
