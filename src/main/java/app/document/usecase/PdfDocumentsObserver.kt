/*
 * Emits the result of query 15 as a list of documents, re-running it after each change to the
 * MyDocument table, outside a transaction.
 */
package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.data.db.DocumentQuery
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.flow.Flow
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class PdfDocumentsObserver(private val repo: DocumentPageRepository) {
    fun observePdfDocuments(): Flow<List<MyDocument>> {
        return createFlow(repo.localSource.scannerDao.database, false, arrayOf("MyDocument"), DocumentQuery(15)) as Flow<List<MyDocument>>
    }
}
