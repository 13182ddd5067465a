/*
 * Stores a new search query, then recomputes the filtered folders and documents from the current
 * full lists and browse mode.
 */
package app.documents3

import kotlinx.coroutines.flow.update

class UpdateSearchQueryCoroutine(
    val viewModel: FolderViewModel,
    val searchQuery: String,
) {
    suspend fun run() {
        viewModel.searchState.update { it.copy(searchQuery = searchQuery) }
        val foldersValue = viewModel.foldersState.value
        val documentsValue = viewModel.documentsState.value
        val browseMode = viewModel.screenState.value.browseMode
        // The first element of the returned pair holds the filtered folders and the second the
        // filtered documents; each goes into its own state.
        val filtered = viewModel.filterContent(
            query = searchQuery,
            folders = foldersValue.folders,
            documents = documentsValue.documents,
            mode = browseMode,
        )
        viewModel.foldersState.update { it.copy(filteredFolders = filtered.first) }
        viewModel.documentsState.update { it.copy(filteredDocuments = filtered.second) }
    }
}
