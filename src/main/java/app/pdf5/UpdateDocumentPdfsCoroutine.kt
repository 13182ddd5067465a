/*
 * Publishes a PDF list as document state after passing it through sortPdfs on the IO dispatcher,
 * ending loading and clearing document and search errors.
 */
package app.pdf5

import android.util.Log
import app.model.ImageItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.updateDocumentPdfs(documents: List<Any>) {
    Log.d("TAG", "in Viewmodel: $documents")
    val documentsList = withContext(Dispatchers.IO) {
        // Heavy processing moved to background thread
        sortPdfs(documents)
    }

    // Update UI state
    pdfsState.update {
        it.copy(
            documentPdfs = documentsList.filterIsInstance<ImageItem>(),
            isDocumentLoading = false,
            isDocumentEmpty = documentsList.isEmpty(),
            documentError = null
        )
    }

    // Clear search error if successful
    searchState.update { it.copy(error = null) }
}
