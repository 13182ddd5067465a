/*
 * Reads the PDF list once, synchronously, through Room's performBlocking on the calling thread.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import androidx.room.util.performBlocking
import app.data.db.DocumentQuery
import app.model.ImageItem

/**
 * Every stored PDF, newest first.
 */
class GetAllPdfUseCase(private val repo: DocumentPageRepository) {
    /**
     * Read-only and outside a transaction; the query's result is cast to the list without a check.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): List<ImageItem> =
        performBlocking(repo.localSource.scannerDao.database, true, false, DocumentQuery(17)) as List<ImageItem>
}
