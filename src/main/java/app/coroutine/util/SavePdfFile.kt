/*
 * Stores a non-null ImageItem through FolderActionCallback(dao, file, 1) in a Room write
 * transaction; a null file does nothing.
 */
package app.coroutine.util

import androidx.room.util.performBlocking
import app.data.db.FolderActionCallback
import app.model.ImageItem

suspend fun savePdfFile(file: ImageItem?, repo: DocumentPageRepository) {
    if (file != null) {
        val dao = repo.localSource.scannerDao
        performBlocking(dao.database, false, true, FolderActionCallback(dao, file, 1))
    }
}
