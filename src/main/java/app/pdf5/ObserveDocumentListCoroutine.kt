package app.pdf5

import dbflow.TableFlow
import kotlinx.coroutines.flow.collectLatest
import app.data.db.DocumentQuery

class ObserveDocumentListCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // collectLatest cancels DocumentListCollector's unfinished run when newer MyDocument data
        // arrives.
        TableFlow.create(
            viewModel.documentUseCases.observeDocuments.repository.dataSource.dao.database,
            arrayOf("MyDocument"),
            DocumentQuery(3)
        )
            .collectLatest(DocumentListCollector(viewModel))
    }
}
