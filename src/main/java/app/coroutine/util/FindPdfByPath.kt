package app.coroutine.util

import app.data.db.RoomQueryTask
import app.model.ImageItem

/**
 * A null result passes the cast and comes back as null.
 */
suspend fun findPdfByPath(repo: DocumentPageRepository, path: String): ImageItem? =
    roomExecuteSuspend(RoomQueryTask(path, 26), repo.localSource.getScannerDao().getDatabase(), true, false) as ImageItem?
