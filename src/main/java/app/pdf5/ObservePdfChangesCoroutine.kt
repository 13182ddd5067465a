package app.pdf5

import kotlinx.coroutines.flow.collectLatest

class ObservePdfChangesCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // The stored PDF count is published as the device PDF count.
        viewModel.pdfUseCases.getDevicePdfCount()
            .collectLatest { count -> viewModel.updatePdfCounts(devicePdfCount = count) }
    }
}
