package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import androidx.lifecycle.LiveData
import app.data.db.DocumentQuery
import app.model.ImageItem

/**
 * The stored PDFs without a password, newest first, as live data that Room refreshes on each
 * PdfModel change.
 */
class AppRepositoryImpl(private val repo: DocumentPageRepository) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): LiveData<List<ImageItem>> = repo.localSource.scannerDao.database.invalidationTracker
        .createLiveData(arrayOf("PdfModel"), false, DocumentQuery(8)) as LiveData<List<ImageItem>>
}
