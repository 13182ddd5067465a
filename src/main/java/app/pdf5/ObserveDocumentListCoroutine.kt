/*
 * Builds a Room observable query over the MyDocument table and passes each emitted document list
 * to a DocumentListCollector. Because it uses collectLatest, a newer list stops handling of the
 * previous one.
 */
package app.pdf5

import androidx.room.coroutines.createFlow
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.data.db.DocumentQuery

class ObserveDocumentListCoroutine(private val viewModel: HomeViewModel) {
    /**
     * Room re-runs DocumentQuery(3) and emits again whenever the MyDocument table is invalidated.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        (createFlow(
            viewModel.documentUseCases.getSelectedDocuments.repository.dataSource.documentDao.database,
            false,
            arrayOf("MyDocument"),
            DocumentQuery(3)
        ) as Flow<List<MyDocument>>)
            .collectLatest(DocumentListCollector(viewModel))
    }
}
