package app.coroutine.util

import app.data.db.FolderActionCallback
import app.model.ImageItem

suspend fun savePdfFile(file: ImageItem?, repo: DocumentPageRepository) {
    if (file != null) {
        val dao = repo.localSource.getScannerDao()
        // A null file is a no-op; nothing touches the database.
        roomExecuteBlocking(dao.getDatabase(), false, true, FolderActionCallback(dao, file, 1))
    }
}
