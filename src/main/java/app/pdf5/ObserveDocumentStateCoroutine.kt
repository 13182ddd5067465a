package app.pdf5

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.collectLatest

class ObserveDocumentStateCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // collectLatest cancels an unfinished handler when a newer sort column arrives.
        viewModel.scannerUseCases.getSortColumn.execute().asFlow().collectLatest(UpdateSortColumnCoroutine(viewModel))
    }
}
