package app.pdf5

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ObserveDocumentStateCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // The observer's query (DocumentQuery 15) counts the PDF documents, so each emission is that
        // count; collectLatest drops an unfinished handler when a newer one arrives.
        (viewModel.scannerUseCases.getPdfDocumentCount.observePdfDocuments() as Flow<Any?>)
            .collectLatest { count -> viewModel.updatePdfCounts(pdfDocumentCount = count as Int? ?: 0) }
    }
}
