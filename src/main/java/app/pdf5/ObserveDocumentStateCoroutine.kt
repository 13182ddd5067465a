package app.pdf5

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ObserveDocumentStateCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // The observer's query (DocumentQuery 15) counts the PDF documents; collectLatest cancels an unfinished
        // handler when a newer count arrives.
        (viewModel.scannerUseCases.getPdfDocumentCount.observePdfDocuments() as Flow<Int>).collectLatest(UpdateSortColumnCoroutine(viewModel, null) as suspend (Int) -> Unit)
    }
}
