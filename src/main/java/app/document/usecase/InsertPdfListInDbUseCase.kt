package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import androidx.room.util.performBlocking
import app.data.db.PdfModelUpsert
import app.model.ImageItem

/**
 * Stores a list of PDFs in one transaction; a row with the same id is replaced.
 */
class InsertPdfListInDbUseCase(val repo: DocumentPageRepository) {
    operator fun invoke(pdfList: List<ImageItem>) {
        val dao = repo.localSource.scannerDao
        performBlocking(dao.database, false, true, PdfModelUpsert(dao, ArrayList<Any?>(pdfList), 1))
    }
}
