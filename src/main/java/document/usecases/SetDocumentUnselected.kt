/*
 * Runs one writable RoomQueryTask for a single document id inside a transaction and discards
 * whatever execute returns.
 */
package document.usecases

import app.data.db.RoomQueryTask
import app.data.db.execute
import app.repository.DocumentRepository

class SetDocumentUnselected(val repository: DocumentRepository) {
    suspend operator fun invoke(id: String) {
        val database = repository.dataSource.documentDao.database
        execute(
            statement = RoomQueryTask(id, 1),
            database = database,
            isReadOnly = false,
            inTransaction = true
        )
    }
}
