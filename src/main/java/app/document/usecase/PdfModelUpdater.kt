/*
 * Hands a PDF model to FolderActionCallback with code 3 and runs it in a write transaction,
 * blocking the caller.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.FolderActionCallback
import app.model.ImageItem
import androidx.room.util.performBlocking

class PdfModelUpdater(private val repo: DocumentPageRepository) {
    fun updatePdfModel(model: ImageItem) {
        performBlocking(repo.localSource.scannerDao.database, false, true, FolderActionCallback(repo.localSource.scannerDao, model, 3))
    }
}
