/*
 * Navigates the move browser to a target folder, where null means the root. It marks loading, then
 * replaces the navigation state with the breadcrumb and subfolder permission. Next it collects the
 * folder list for that location and sends each emission to DocumentSortingContinuation. The call
 * suspends for as long as that flow keeps running.
 */
package app.documents3

import app.folder4.Success
import app.folder4.FolderPathItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException

class FolderNavigationContinuation(
    private val viewModel: BrowseViewModel,
    private val targetFolderId: String?
)
{
    suspend operator fun invoke() {

        // Loading starts before any lookup; DocumentSortingContinuation ends it when the first
        // list arrives.
        viewModel._foldersState.update { currentState ->
            currentState.copy(isLoading = true, errorMessage = null)
        }

        // Check if we can create subfolder in target location
        val canCreateResult = viewModel.folderUseCases.canCreateSubfolder(targetFolderId)

        // Get breadcrumb for UI navigation (only for valid targets)
        var breadcrumb = emptyList<FolderPathItem>()
        // The root has no breadcrumb, and a failed path lookup also leaves the breadcrumb empty.
        if (targetFolderId != null) {
            val breadcrumbResult = viewModel.folderUseCases.getFolderPath(targetFolderId)
            if (breadcrumbResult is Success<*>) {
                breadcrumb = breadcrumbResult.value as List<FolderPathItem>
            }
        }


        // Update navigation state
        viewModel._navigationState.update {
            // The whole navigation state is replaced rather than copied, so no earlier field
            // carries over.
            MoveNavigationState(
                currentFolderId = targetFolderId,
                breadcrumb = breadcrumb,
                canCreateSubfolder = canCreateResult,

                )
        }

        try {
            // Load folders for the new location
            val foldersFlow = if (targetFolderId == null) {
                viewModel.folderUseCases.getAllRootFoldersWithStats.observeRootFoldersWithStats()
            } else {
                viewModel.folderUseCases.getChildFoldersWithStats.observeChildFoldersWithStats(targetFolderId)
            }

            // With collectLatest, a new list cancels any sort still running for the previous list.
            foldersFlow.collectLatest(DocumentSortingContinuation(viewModel)::invoke)

        } catch (e: Throwable) {
            // Cancellation is rethrown so that leaving this location is not reported as an error.
            if (e is CancellationException) throw e
            // Any other failure while loading ends loading and shows a fixed message.
            viewModel._foldersState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    errorMessage = "Unknown error"
                )
            }
        }

    }
}
