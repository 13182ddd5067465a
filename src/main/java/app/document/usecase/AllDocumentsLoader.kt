/*
 * Runs query 26 on the calling thread as a read-only Room call, without a transaction.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DocumentQuery
import androidx.room.util.performBlocking

class AllDocumentsLoader(private val repo: DocumentPageRepository) {
    fun loadAll() = performBlocking(repo.localSource.scannerDao.database, true, false, DocumentQuery(26))
}
