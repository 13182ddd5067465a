/*
 * When the remote flag folder_management_enabled is on, sends a share event holding only this
 * document and its folder id; otherwise does nothing.
 */
package app.pdf5

import app.documents4.ShareEvent
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.RemoteConfigHelper

suspend fun openDocumentFolderAction(viewModel: HomeViewModel, document: MyDocument) {
    if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
        viewModel.eventChannel.send(ShareEvent(listOf(document), document.folderId))
    }
}
