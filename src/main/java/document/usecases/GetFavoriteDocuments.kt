/*
 * Builds a Room flow from DocumentQuery(1), run outside a transaction, emitting a new list
 * whenever the MyDocument table is invalidated.
 */
package document.usecases

import androidx.room.coroutines.createFlow
import app.data.db.DocumentQuery
import app.repository.DocumentRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.flow.Flow

class GetFavoriteDocuments(val repository: DocumentRepository) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Flow<List<MyDocument>> {
        // MyDocument is the only table handed to createFlow.
        val tables = arrayOf("MyDocument")
        // A new query object is made on each invoke, so every returned flow holds its own query.
        val query = DocumentQuery(1)
        // Unchecked cast: a wrong element type fails only when read.
        return createFlow(repository.dataSource.documentDao.database, false, tables, query) as Flow<List<MyDocument>>
    }
}
