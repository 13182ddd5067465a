/*
 * Publishes one combined emission of folders and documents to the view model's state flows,
 * filtering them by the active search query when search mode is on. Each list state keeps both the
 * full list and the filtered one, and loading is cleared before the screen and list states change.
 */
package app.documents3

import app.folder4.FolderWithStats
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.flow.update

class ApplyFolderListResults(
    private val viewModel: FolderViewModel,
    private val defaultFilter: BrowseMode,
    private val folderCoverManagerMethodGetter: String?,
    private val filterContent: Boolean
) {
    suspend fun apply(pair: Pair<List<FolderWithStats>, List<MyDocument>>) {
        val folders = pair.first
        val documents = pair.second

        val currentSearch = viewModel.searchState.value
        val query = currentSearch.searchQuery
        
        // Filtering runs only when search mode is on and the query has non-whitespace text;
        // otherwise both lists pass through unchanged as the filtered result.
        val calc = if (currentSearch.isSearchMode && query.isNotBlank()) {
            viewModel.filterContent(query, folders, documents, defaultFilter)
        } else {
            Pair(folders, documents)
        }

        viewModel.loadingState.update { it.copy(isLoading = false, errorMessage = null) }
        viewModel.screenState.update {
            it.copy(
                currentFolderId = folderCoverManagerMethodGetter,
                canCreateSubfolder = filterContent,
                browseMode = defaultFilter
            )
        }
        viewModel.foldersState.update { FoldersState(folders, calc.first) }
        viewModel.documentsState.update { DocumentsState(documents, calc.second) }
    }
}
