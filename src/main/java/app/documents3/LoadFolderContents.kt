/*
 * Loads one folder's contents, or the root when the id is null, and keeps the view model's state
 * current while the data changes. Folder and document flows are combined and each pair goes to
 * ApplyFolderListResults; any failure except cancellation ends loading with an error message.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update

class LoadFolderContents(
    private val folderCoverManagerMethodGetter: String?,
    private val defaultFilter: BrowseMode,
    private val viewModel: FolderViewModel
) {
    suspend fun load() {
        // At the root the mode is always MIXED, whatever defaultFilter holds.
        val mode = if (folderCoverManagerMethodGetter == null) BrowseMode.MIXED else defaultFilter

        viewModel.loadingState.update { it.copy(isLoading = true, errorMessage = null) }
        // Moving to the root clears the breadcrumb; inside a folder the existing breadcrumb is
        // kept.
        viewModel.screenState.update {
            it.copy(
                currentFolderId = folderCoverManagerMethodGetter,
                breadcrumb = if (folderCoverManagerMethodGetter == null) emptyList() else it.breadcrumb,
                browseMode = mode
            )
        }

        try {
            val foldersFlow = if (folderCoverManagerMethodGetter == null) {
                viewModel.folderUseCases.getAllRootFoldersWithStats.observeRootFoldersWithStats()
            } else {
                viewModel.folderUseCases.getChildFoldersWithStats.observeChildFoldersWithStats(folderCoverManagerMethodGetter)
            }

            // Documents come only from a non-root folder whose mode is not SUBFOLDERS_ONLY;
            // otherwise one empty list is emitted so combine can still produce pairs.
            val documentsFlow = if (folderCoverManagerMethodGetter != null && mode != BrowseMode.SUBFOLDERS_ONLY) {
                viewModel.documentUseCases.getDocumentsInFolder(folderCoverManagerMethodGetter)
            } else {
                flowOf(emptyList<MyDocument>())
            }

            // Check the nesting level once before collecting
            val filterContent =
                viewModel.folderUseCases.canCreateSubfolder(folderCoverManagerMethodGetter)

            // collectLatest cancels an apply still running when a newer pair arrives, and this
            // call keeps suspending for as long as the flows emit.
            combine(foldersFlow, documentsFlow) { folders, documents -> Pair(folders, documents) }
                .collectLatest { pair ->
                    ApplyFolderListResults(viewModel, mode, folderCoverManagerMethodGetter, filterContent)
                        .apply(pair)
                }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being reported as a load
            // error.
            throw e
        } catch (e: Throwable) {
            val msg = e.message ?: "Unknown error"
            viewModel.loadingState.update { it.copy(isLoading = false, errorMessage = msg) }
        }
    }
}
