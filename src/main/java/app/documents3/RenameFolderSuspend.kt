/*
 * Renames a folder after checking that the trimmed name is non-empty and not already used by
 * another folder under the same parent, or among the root folders when there is no parent. The
 * empty check runs before loadingState is set, so it needs no clearing. After that, each return
 * resets loading: lookup failures and duplicate names are reported as events. A failed update puts
 * its message into loadingState instead, and success sends CurrentFolderRenamed with the trimmed
 * name.
 */
package app.documents3

import android.content.Context
import app.folder4.FolderError
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import app.folder4.Success
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import java.util.Locale

internal suspend fun renameFolderSuspend(
    inputName: String,
    vm: FolderViewModel,
    context: Context,
    folderId: String
) {
    val trimmedName = inputName.trim()
    if (trimmedName.isEmpty()) {
        vm.events.send(
            ShowError(context.getString(R.string.folder_name_cannot_be_empty))
        )
        return
    }

    vm.loadingState.update { LoadingState(isLoading = true, errorMessage = null) }

    val currentFolderResult = vm.folderUseCases.getFolderById(folderId)
    if (currentFolderResult !is Success<*>) {
        vm.loadingState.update { it.clearLoading() }
        vm.events.send(
            ShowError(context.getString(R.string.unable_to_rename_folder))
        )
        return
    }
    val renamedFolder = (currentFolderResult.data as Folder).copy(folder_name = trimmedName)

    val parentId = (currentFolderResult.data as Folder).parent_folder_id
    // Without a parent, the name is checked against the root folders.
    val siblings = if (parentId != null) {
        // first() takes one snapshot of the observed list instead of collecting it.
        vm.folderUseCases.getChildFolders.observeChildFolders(parentId).first()
    } else {
        vm.folderUseCases.getAllRootFolders.observeRootFolders().first()
    }

    // Example: renaming folder A to "Docs" is refused if sibling B is named " docs ", because both
    // sides are compared lowercased in Locale.ROOT and the sibling name is trimmed. A's own entry
    // is skipped by id, so changing only the case of its name passes.
    val nameExists = siblings.any { existingFolder ->
        existingFolder.folder_id != folderId &&
                existingFolder.folder_name.trim().lowercase(Locale.ROOT) ==
                trimmedName.lowercase(Locale.ROOT)
    }

    if (nameExists) {
        vm.loadingState.update { it.clearLoading() }
        vm.events.send(
            FolderRenameValidationError(
                context.getString(R.string.messages, trimmedName)
            )
        )
        return
    }

    val updateResult = vm.folderUseCases.updateFolder.repository.updateFolder(renamedFolder)
    if (updateResult is FolderError) {
        // A missing exception message falls back to a fixed English text.
        val message = updateResult.exception.message ?: "Unable to rename folder"
        vm.loadingState.update { LoadingState(isLoading = false, errorMessage = message) }
        return
    }

    vm.loadingState.update { it.clearLoading() }
    vm.events.send(CurrentFolderRenamed(trimmedName))
}
