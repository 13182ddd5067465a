package app.pdf5

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ObserveDocumentStateCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // collectLatest cancels an unfinished handler when a newer sort column arrives.
        (viewModel.scannerUseCases.getPdfDocumentCount.observePdfDocuments() as Flow<Int>).collectLatest(UpdateSortColumnCoroutine(viewModel, null) as suspend (Int) -> Unit)
    }
}
