/*
 * Deletes the folder with the given id through the deleteFolder repository, setting isLoading in
 * loadingState around the call and emitting either a follow-up event or ShowError.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.folder4.DeleteFolderRequest
import app.folder4.FolderError
import app.folder4.Success
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet

internal suspend fun FolderViewModel.updateDocumentFavorite(
    documentId: String,
    permanent: Boolean,
    fromRecycleBin: Boolean,
    context: Context
) {
    try {
        // isLoading is raised and any earlier errorMessage cleared before the repository call.
        loadingState.update { it.copy(isLoading = true, errorMessage = null) }
        // The permanent flag is passed straight through as deleteContents.
        val result = folderUseCases.deleteFolder.repository.deleteFolder(
            DeleteFolderRequest(
                folderId = documentId,
                deleteContents = permanent
            )
        )
        when (result) {
            is Success<*> -> {
                loadingState.updateAndGet { it.clearLoading() }
                // fromRecycleBin picks the follow-up: true sends FetchTask, false sends
                // FolderDeletedEvent with the deleted id.
                if (fromRecycleBin) {
                    events.send(FetchTask)
                } else {
                    events.send(FolderDeletedEvent(documentId))
                }
            }

            is FolderError -> {
                val errorMessage = context.getString(R.string.msg_failed_to_delete_folders)
                // On FolderError the same text is both stored in loadingState and sent as
                // ShowError.
                loadingState.update {
                    it.copy(
                        errorMessage = errorMessage,
                        isLoading = false
                    )
                }
                events.send(ShowError(errorMessage))
            }
        }
    } catch (e: Exception) {
        // The exception path sends the same message but, unlike the FolderError branch, does not
        // copy it into loadingState.
        loadingState.updateAndGet { it.clearLoading() }
        events.send(ShowError(context.getString(R.string.msg_failed_to_delete_folders)))
    }
}
