/*
 * Looks up one document's title with one blocking, read-only Room query.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import androidx.room.util.performBlocking
import app.data.db.DatabaseQuery

/**
 * The stored title of one document, or null.
 */
class GetDocumentTitleUseCase(private val repo: DocumentPageRepository) {
    /**
     * docId goes into the query unchanged, null included.
     */
    operator fun invoke(docId: String?): String? =
        performBlocking(repo.localSource.scannerDao.database, true, false, DatabaseQuery(docId, 0)) as String?
}
