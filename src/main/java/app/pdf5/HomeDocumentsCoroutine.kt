package app.pdf5

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.updateHomeDocuments(documents: List<Any>) {
    val processedDocuments = withContext(Dispatchers.IO) {
        // Sort on a background thread (CPU intensive)
        documents.let { sortDocuments(documents) }
    }

    // UI state update remains here
    documentsState.update {
        // Writes documentsState rather than pdfsState; loading ends and the error clears in the
        // same update.
        it.copy(
            documents = processedDocuments.filterIsInstance<MyDocument>(),
            isLoading = false,
            isEmpty = processedDocuments.isEmpty(),
            error = null,
        )
    }

    // Clear search error if successful
    searchState.update { it.copy(error = null) }
}
