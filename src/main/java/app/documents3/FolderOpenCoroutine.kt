/*
 * Looks up the folder currently shown on the folder screen and, if the lookup succeeds, starts
 * renaming it to the given name. A null current folder ends the call silently, and a failed lookup
 * sends a load error event.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import androidx.lifecycle.viewModelScope
import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import kotlinx.coroutines.launch

suspend fun folderOpenCoroutine(
    viewModel: FolderViewModel,
    context: Context,
    folderName: String
) {
    val currentFolderId = viewModel.screenState.value.currentFolderId ?: return
    val result = viewModel.folderUseCases.getFolderById(currentFolderId)
    if (result is Success<*>) {
        // The rename runs in its own coroutine, so this function returns before the rename
        // finishes.
        viewModel.viewModelScope.launch {
            renameFolderSuspend(folderName, viewModel, context, (result.value as Folder).folder_id)
        }
        return
    }
    viewModel.events.send(ShowError(context.getString(R.string.folder_load_error)))
}
