package app.document.usecase

import androidx.room.util.performBlocking
import app.coroutine.util.DocumentPageRepository
import app.data.db.FolderActionCallback
import app.model.ImageItem

/**
 * Keeps only a repository reference; invoked, it inserts a PDF record and gives its new row id.
 */
class FileItemUseCases(val repo: DocumentPageRepository) {
    operator fun invoke(model: ImageItem): Any? = performBlocking(repo.localSource.scannerDao.database, false, true, FolderActionCallback(repo.localSource.scannerDao, model, 0))
}
