/*
 * Checks a new folder name against its sibling folders at the current browse location, then
 * creates the folder through the use cases. Loading is switched on at entry and cleared on each
 * exit path. The outcome goes out as a one-shot event: a validation error, the created folder, or
 * an error message. Siblings come from the first snapshot of the root-folder or child-folder flow.
 */
package app.documents3

import android.content.Context
import app.folder4.CreateFolderRequest
import app.folder4.FolderError
import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun folderNameCheck(viewModel: BrowseViewModel, context: Context, folderName: String, folderId: String) {
            viewModel._foldersState.update {
                it.copy(
                    isLoading = true,
                    errorMessage = null
                )
            }

            // Validate folder name
            val currentFolderId = viewModel.navigationState.value.currentFolderId
            // A null current folder id means the root, so root folders are the siblings. The call
            // to first() takes a single emission, suspending until the flow emits.
            val existingFolders = if (currentFolderId == null) { viewModel.folderUseCases.getAllRootFolders.observeRootFolders().first() } else {viewModel.folderUseCases.getChildFolders.observeChildFolders(currentFolderId).first()
            }

            val isDuplicate = existingFolders.any {
                // Only existing names are trimmed, while the input is only lowercased. So an input
                // of "Docs " does not match an existing "Docs".
                it.folder_name.trim().lowercase() == folderName.lowercase()
            }

            if (isDuplicate) {
                viewModel._foldersState.update { it.copy(isLoading = false) }

                // Show error
                viewModel.eventChannel.send(
                    FolderCreateValidationError2(
                        context.getString(R.string.folder_exists, folderName)
                    )
                )
                return
            }

            // The folderId argument carries the chosen folder colour.
            val params = CreateFolderRequest(
                folderName = folderName,
                parentFolderId = currentFolderId,
                folderColor = folderId
            )

            when (val result =  viewModel.folderUseCases.createFolder(params)) {
                is Success<*> -> {
                    // Folder created successfully
                    viewModel._foldersState.update { it.copy(isLoading = false) }

                    // Notify UI / Activity
                    viewModel.eventChannel.send(
                        FolderCreated2(result.data as Folder)
                    )
                }

                is FolderError -> {

                    // The details inside FolderError are not shown. One generic message is stored
                    // in state and also sent as an event.
                    val errorMessage = context.getString(R.string.failed_to_create_folder)

                    viewModel._foldersState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = errorMessage
                        )
                    }
                    viewModel.eventChannel.send(ShowError2(errorMessage))
                }
            }

}
