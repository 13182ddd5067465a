package app.pdf5

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.collectLatest
import app.data.db.DocumentQuery

class ObservePdfChangesCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // Re-runs the query when PdfModel is invalidated; collectLatest drops stale handling.
        viewModel.scannerUseCases.observePdfChanges.repository.dataSource.dao.database.invalidationTracker.createLiveData(
                arrayOf("PdfModel"),
                DocumentQuery(10)
            )
            .asFlow()
            .collectLatest(PdfFlowCollector(viewModel))
    }
}
