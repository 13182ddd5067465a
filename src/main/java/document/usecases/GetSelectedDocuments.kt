/*
 * Returns a Room flow over DocumentQuery(3) watching only MyDocument, so writes to that table,
 * such as those by SetDocumentSelected and SetDocumentsSelected, cause a fresh emission.
 */
package document.usecases

import androidx.room.coroutines.createFlow
import app.data.db.DocumentQuery
import app.repository.DocumentRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.flow.Flow

class GetSelectedDocuments(val repository: DocumentRepository) {
    /** The documents stored as selected, followed live. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Flow<List<MyDocument>> =
        createFlow(repository.dataSource.documentDao.database, false, arrayOf("MyDocument"), DocumentQuery(3)) as Flow<List<MyDocument>>
}
