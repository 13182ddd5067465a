/*
 * Passes each emitted selected-PDF list to a PdfListCollector, which drops unfinished work when a
 * newer list arrives.
 */
package app.pdf5

import kotlinx.coroutines.flow.collectLatest

class ObservePdfListCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        viewModel.pdfUseCases.getSelectedPdfsFlow()
            .collectLatest(PdfListCollector(viewModel))
    }
}
