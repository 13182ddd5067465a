/*
 * Looks up the folder now shown and hands it to deleteFolderFlow, or sends a folder-not-found
 * error event when the lookup returns FolderError.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import androidx.lifecycle.viewModelScope
import app.folder4.FolderError
import app.folder4.Success
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OpenFolderForEdit(
    private val viewModel: FolderViewModel,
    private val context: Context
) {
    suspend fun open() {
        // At the root there is no current folder id, so nothing happens.
        val currentFolderId = viewModel.screenState.value.currentFolderId ?: return
        when (val result = viewModel.folderUseCases.getFolderById(currentFolderId)) {
            is Success<*> -> {
                // A successful lookup is expected to carry a Folder; any other data type makes
                // this cast throw ClassCastException.
                val folder = result.data as Folder
                // The found folder is handed to deleteFolderFlow (DeleteFolderCoroutine.kt) on the IO dispatcher, so
                // open returns without waiting for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    deleteFolderFlow(viewModel, folder, context)
                }
            }

            is FolderError -> {
                viewModel.events.send(ShowError(context.getString(R.string.folder_not_found)))
            }
        }
    }
}
