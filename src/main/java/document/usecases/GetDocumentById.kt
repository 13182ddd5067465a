/*
 * Looks up one document by id through a read-only, non-transactional RoomQueryTask on the document
 * DAO's database.
 */
package document.usecases

import app.data.db.RoomQueryTask
import app.data.db.execute
import app.repository.DocumentRepository

class GetDocumentById(val repository: DocumentRepository) {
    /**
     * The raw result is returned as Any?, so callers cast it, as GetDocumentsByIds does to
     * MyDocument?.
     */
    suspend operator fun invoke(id: String): Any? {
        val database = repository.dataSource.documentDao.database
        return execute(
            statement = RoomQueryTask(id, 6),
            database = database,
            isReadOnly = true,
            inTransaction = false
        )
    }
}
