/*
 * Renames and/or recolours one folder, reporting progress through the view model's loading state
 * and outcomes through its event channel. It loads the folder by id, lays the requested values
 * over the stored ones, and stops early when nothing would change. A real rename is first checked
 * against the folder's siblings, meaning the parent's children or else the root folders. The
 * merged copy is then written through the repository, and a successful rename emits
 * FolderRenamedEvent.
 */
package app.documents3

import android.content.Context
import app.folder4.FolderError
import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import java.util.Locale

class UpdateFolderCoroutine(
    val folderName: String?,
    val folderColor: String?,
    val viewModel: FolderViewModel,
    val context: Context,
    val folderId: String,
) {
    suspend fun run() {
        val normalisedName = folderName?.trim()
        // A name of only whitespace, such as "  ", trims to an empty string and counts as no
        // rename, so with a null colour the call returns without any state change or event.
        val renameRequested = !normalisedName.isNullOrEmpty()
        val updateRequested = renameRequested || folderColor != null
        if (!updateRequested) return
        if (renameRequested && normalisedName!!.isEmpty()) {
            viewModel.events.send(
                ShowError(
                    message = context.getString(R.string.folder_error_name_required)
                )
            )
            return
        }
        // Loading is set only after the request passes these checks; each later return first
        // updates loadingState again.
        viewModel.loadingState.update { it.copy(isLoading = true, errorMessage = null) }

        val folderResult = viewModel.folderUseCases.getFolderById(folderId)
        val folder = when (folderResult) {
            is Success<*> -> folderResult.data as Folder
            is FolderError -> {
                viewModel.loadingState.update { it.clearLoading() }
                viewModel.events.send(
                    ShowError(
                        message = context.getString(R.string.folder_error_update)
                    )
                )
                return
            }
        }
        // Missing values fall back to the stored folder. For example, name null and colour "#fff"
        // keep the stored name and take only the new colour.
        val updatedName: String = if (renameRequested) normalisedName!! else folder.folder_name
        val updatedColor: String = if (folderColor != null) folderColor else folder.folder_color
        // Nothing differs from the stored folder, so nothing is written and no event is sent.
        if (updatedName == folder.folder_name && updatedColor == folder.folder_color) {
            viewModel.loadingState.update { it.clearLoading() }
            return
        }
        if (renameRequested && updatedName != folder.folder_name) {
            val parentId = folder.parent_folder_id
            val existingSiblings = if (parentId != null) {
                // first() takes the current sibling list once instead of continuing to observe it.
                viewModel.folderUseCases.getChildFolders.observeChildFolders(parentId).first()
            } else {
                viewModel.folderUseCases.getAllRootFolders.observeRootFolders().first()
            }
            // Names are compared trimmed and case-insensitively, ignoring the folder being renamed
            val duplicate = existingSiblings.any { sibling ->
                sibling.folder_id != folderId &&
                        sibling.folder_name.trim().lowercase(Locale.ROOT) ==
                        normalisedName!!.lowercase(Locale.ROOT)
            }
            if (duplicate) {
                viewModel.loadingState.update { it.clearLoading() }
                viewModel.events.send(
                    FolderRenameValidationError(
                        context.getString(
                            R.string.folder_error_rename_duplicate,
                            normalisedName
                        )
                    )
                )
                return
            }
        }
        val updatedFolder = folder.copy(
            folder_name = updatedName,
            folder_color = updatedColor,
        )
        val updateResult = viewModel.folderUseCases.updateFolder.repository.updateFolder(updatedFolder)

        if (updateResult is FolderError) {
            // The exception's own message is preferred; the fixed text is used only when that
            // message is null.
            val message = updateResult.exception.message ?: "Unable to update folder"
            viewModel.loadingState.update {
                LoadingState(
                    isLoading = false,
                    errorMessage = message
                )
            }
            return
        }

        viewModel.loadingState.update { it.clearLoading() }
        // Only an actual name change emits the event; a colour-only update ends silently after
        // loading is cleared.
        if (renameRequested && updatedName != folder.folder_name) {
            viewModel.events.send(
                FolderRenamedEvent(
                    folderId = folderId,
                    newName = updatedName,
                )
            )
        }
    }
}
