package app.documents3

import kotlinx.coroutines.flow.update

/**
 * Hides the search bar, clears the query and resets the filtered
 * folders and documents to the full lists.
 */
internal class ClearSearchCoroutine(
    private val viewModel: FolderViewModel
) {
    suspend operator fun invoke() {
        // Hiding and clearing happen in one update, so no state pairs a hidden bar with an old
        // query.
        viewModel.searchState.update { current -> current.copy(isSearchMode = false, searchQuery = "") }
        viewModel.foldersState.update { current ->
            current.copy(filteredFolders = current.folders)
        }
        viewModel.documentsState.update { current ->
            current.copy(filteredDocuments = current.documents)
        }
    }
}
