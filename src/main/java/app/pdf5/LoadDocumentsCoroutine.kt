/*
 * Loads the PDF list by marking it loading, then forwards every emission of getAllPdfs to
 * updateDocumentPdfs until the flow ends or fails.
 */
package app.pdf5

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

suspend fun HomeViewModel.loadDocuments() {
    pdfsState.update { it.copy(isDocumentLoading = true, documentError = null) }
    searchState.update { it.copy(error = null) }

    try {

        // collectLatest drops an unfinished update when a newer list arrives.
        pdfUseCases.getAllPdfs().collectLatest { document ->
            updateDocumentPdfs(document)
        }

    } catch (e: Throwable) {
        val errorMessage = e.message ?: "Unknown error"
        pdfsState.update { it.copy(isDocumentLoading = false, documentError = errorMessage) }
        searchState.update { it.copy(error = errorMessage) }
    }
}
