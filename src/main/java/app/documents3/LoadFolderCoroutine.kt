package app.documents3

import app.folder4.FolderError
import app.folder4.Success
import kotlinx.coroutines.flow.update

/**
 * On success stores the folder with parentId as its target. On failure the move state is left
 * unchanged and an error event is sent.
 */
internal suspend fun loadFolder(viewModel: BrowseViewModel, folderId: String, parentId: String) {
    // Get folder by ID from repository
            when (val result = viewModel.folderUseCases.getFolderById(folderId)) {
                is Success -> {
                    // Create move folder state
                    viewModel._moveFolderState.update {
                        it.copy(
                            folder = result.data,
                            targetFolderId = parentId
                        )
                    }

                }

                is FolderError -> {
                    // The message is a fixed string, not a string resource.
                    viewModel._events.send(BrowseEvent2.ShowError("Unable to load folder"))
                }
            }

}
