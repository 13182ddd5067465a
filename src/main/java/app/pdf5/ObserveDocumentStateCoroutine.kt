package app.pdf5

import kotlinx.coroutines.flow.collectLatest

class ObserveDocumentStateCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // collectLatest drops an unfinished handler when a newer list of PDF documents arrives.
        viewModel.scannerUseCases.getPdfDocumentCount.observePdfDocuments()
            .collectLatest { documents -> viewModel.updatePdfCounts(pdfDocumentCount = documents.size) }
    }
}
