/*
 * Creates a folder inside the screen's current folder after checking that no sibling folder
 * already has that name. It sets loading, reads one snapshot of the sibling folders (the root
 * folders when no current folder is set), and then either reports a duplicate or sends the request
 * to the repository. The duplicate branch and both repository branches clear the loading flag and
 * send one event.
 */
package app.documents3

import android.content.Context
import app.folder4.CreateFolderRequest
import app.folder4.FolderError
import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun FolderViewModel.validateAndCreateFolder(
    context: Context,
    folderName: String,
    folderColor: String,
) {
    // Starting with a null error clears any message left over from an earlier attempt.
    loadingState.update { LoadingState(true, null) }
    val parentFolderId = screenState.value.currentFolderId
    val folders = if (parentFolderId == null) {
        // first() reads the current list once rather than keeping the flow collected.
        folderUseCases.getAllRootFolders.observeRootFolders().first()
    } else {
        folderUseCases.getChildFolders.observeChildFolders(parentFolderId).first()
    }
    // Existing names are trimmed, the new name is taken as given; case is ignored
    val alreadyExists = folders.any { it.folder_name.trim().equals(folderName, ignoreCase = true) }
    if (alreadyExists) {
        // copy keeps the null error set at the start, so the duplicate is reported only through
        // the event.
        loadingState.update { it.copy(isLoading = false) }
        events.send(FolderCreateValidationError(context.getString(2131952195, folderName)))
        return
    }
    val request = CreateFolderRequest(folderName, parentFolderId, folderColor)
    when (val result = folderUseCases.createFolder.repository.createFolder(request)) {
        is Success<*> -> {
            loadingState.update { it.copy(isLoading = false) }
            // The cast requires a successful create to carry the new Folder.
            events.send(FolderCreated(result.data as Folder))
        }
        is FolderError -> {
            // On failure the same message goes both into loadingState and into a ShowError event.
            val errorMsg = context.getString(2131953592)
            loadingState.update { LoadingState(false, errorMsg) }
            events.send(ShowError(errorMsg))
        }
    }
}
