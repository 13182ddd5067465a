/*
 * When the remote flag "folder_management_enabled" is true, sends a navigation event to move this
 * one document, passing the folder now shown; otherwise it does nothing.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.RemoteConfigHelper

class CheckFolderManagementAccess(
    private val viewModel: FolderViewModel,
    private val document: MyDocument
) {
    suspend fun check() {
        if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
            val folderCoverManagerMethodGetter = viewModel.screenState.value.currentFolderId
            viewModel.events.send(NavigateToMoveActivity(listOf(document), folderCoverManagerMethodGetter))
        }
    }
}
