/*
 * Looks up a folder by id. On success it stores the folder and the given parent id in the
 * move-folder state. On FolderError it sends a fixed error event and leaves that state unchanged.
 */
package app.documents3

import app.folder4.FolderError
import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import kotlinx.coroutines.flow.update

internal suspend fun loadFolder(viewModel: BrowseViewModel, folderId: String, parentId: String?) {
    // Get folder by ID from repository
            when (val result = viewModel.folderUseCases.getFolderById(folderId)) {
                is Success<*> -> {
                    // Create move folder state
                    viewModel._moveFolderState.update {
                        // The parent id is stored as passed in, not read from the loaded folder.
                        it.copy(
                            folderToMove = result.data as Folder,
                            sourceFolderId = parentId
                        )
                    }

                }

                is FolderError -> {
                    viewModel.eventChannel.send(ShowError2("Unable to load folder"))
                }
            }

}
