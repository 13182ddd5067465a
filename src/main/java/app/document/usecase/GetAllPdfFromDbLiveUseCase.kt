package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import androidx.lifecycle.LiveData
import app.data.db.DocumentQuery
import app.model.ImageItem

/**
 * Every stored PDF, newest first, as live data that Room refreshes on each PdfModel change.
 */
class GetAllPdfFromDbLiveUseCase(private val repo: DocumentPageRepository) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): LiveData<List<ImageItem>> = repo.localSource.scannerDao.database.invalidationTracker
        .createLiveData(arrayOf("PdfModel"), false, DocumentQuery(9)) as LiveData<List<ImageItem>>
}
