package app.documents3

import kotlinx.coroutines.flow.update

/**
 * Hides the search bar, clears the query and resets the filtered
 * folders and documents to the full lists.
 */
internal class ClearSearchCoroutine(
    private val viewModel: DocumentBrowserViewModel
) {
    suspend operator fun invoke() {
        // Hiding and clearing happen in one update, so no state pairs a hidden bar with an old
        // query.
        viewModel.prefsState.update { current -> current.copy(isSearchVisible = false, searchQuery = "") }
        viewModel.foldersState.update { current ->
            current.withFilteredFolders(current.folders)
        }
        viewModel.documentsState.update { current ->
            current.copy(filteredDocuments = current.documents)
        }
    }
}
