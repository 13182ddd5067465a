package app.documents3

import kotlinx.coroutines.flow.update

class UpdateSearchQueryCoroutine(
    val viewModel: FolderViewModel,
    val searchQuery: String,
) {
    suspend fun run() {
        // The query is stored first, then results are filtered from current snapshots in the
        // active browse mode.
        viewModel._prefsState.update { it.copy(searchQuery = searchQuery) }
        val foldersValue = viewModel._foldersState.value
        val documentsValue = viewModel._documentsState.value
        val browseMode = viewModel._screenState.value.browseMode
        val filtered = viewModel.filterContent(
            query = searchQuery,
            folders = foldersValue.folders,
            documents = documentsValue.documents,
            browseMode = browseMode,
        )
        // Folders and documents are updated separately, so observers may briefly see only one of
        // them filtered.
        viewModel._foldersState.update { it.withFilteredFolders(filtered.first) }
        viewModel._documentsState.update { it.copy(filteredDocuments = filtered.second) }
    }
}
