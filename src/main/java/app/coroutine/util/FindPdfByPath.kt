/*
 * Looks up one ImageItem by path through RoomQueryTask(path, 26), and the nullable cast lets a
 * missing row come back as null.
 */
package app.coroutine.util

import app.data.db.execute
import app.data.db.RoomQueryTask
import app.model.ImageItem

suspend fun findPdfByPath(repo: DocumentPageRepository, path: String): ImageItem? =
    execute(RoomQueryTask(path, 26), repo.localSource.scannerDao.database, true, false) as ImageItem?
