package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DocumentQuery
import app.util.RoomQueryExecutor

class AllDocumentsLoader(private val repo: DocumentPageRepository) {
    /**
     * Read query whose raw result is returned untyped; callers must cast it.
     */
    fun loadAll() = RoomQueryExecutor.executeQuery(repo.localSource.scannerDao.database, true, false, DocumentQuery(26))
}
