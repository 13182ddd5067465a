package app.documents3

import kotlinx.coroutines.flow.update

/**
 * Shows the search bar while keeping the current query, and resets the
 * filtered folders and documents to the full lists.
 */
internal class RefreshSearchStateCoroutine(
    private val viewModel: FolderViewModel
) {
    suspend operator fun invoke() {
        viewModel.searchState.update { current -> current.copy(isSearchMode = true) }
        viewModel.foldersState.update { current ->
            current.copy(filteredFolders = current.folders)
        }
        // searchQuery is kept, but both filtered lists are reset to the full lists, so they need
        // not match the query.
        viewModel.documentsState.update { current ->
            current.copy(filteredDocuments = current.documents)
        }
    }
}
