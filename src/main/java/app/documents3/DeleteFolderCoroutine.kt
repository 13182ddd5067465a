/*
 * Starts deleting a folder by sending an event to the move screen. It does this only when a remote
 * flag is on and the folder has no subfolders. Any exception is reported as a ShowError event on
 * the view model's event channel.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.folder.FolderRepository
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.hm.admanagerx.RemoteConfigHelper

internal suspend fun deleteFolderFlow(viewModel: FolderViewModel, folder: Folder, context: Context) {

        // When the remote flag is off, the call ends silently and sends no event.
        if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
            return
        }

        try {
            // ✅ Check that the folder has no subfolders before the move
            val canDelete = (viewModel.folderUseCases.canMoveFolder.repository as FolderRepository).localDataSource.getSubfolders(folder.folder_id).isEmpty()

            // Only subfolders are counted here, and an empty list lets the flow continue.
            if (!canDelete) {
                viewModel.events.send(ShowError(context.getString(R.string.cannot_delete_folder_with_contents)))
                return
            }

            // ✅ Navigate to move activity for deletion
            val currentFolderId = folder.parent_folder_id

            // The folder's own parent id is passed as the current location.
            viewModel.events.send(NavigateToMoveFolderActivity(folder,currentFolderId))

        } catch (e: Exception) {
            viewModel.events.send(ShowError(context.getString(R.string.failed_to_delete_folder)))
        }

}
