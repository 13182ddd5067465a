package app.document.usecase

import androidx.lifecycle.LiveData
import app.coroutine.util.DocumentPageRepository
import app.data.db.DocumentQuery
import app.model.ImageItem

/**
 * The password-protected PDFs, newest first (query 19), again on each PdfModel change.
 */
class RepoOpsFifteen(private val repo: DocumentPageRepository) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): LiveData<List<ImageItem>> = repo.localSource.scannerDao.database.invalidationTracker
        .createLiveData(arrayOf("PdfModel"), false, DocumentQuery(19)) as LiveData<List<ImageItem>>
}
