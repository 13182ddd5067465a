/*
 * Sends the current document selection and the folder shown on screen to the move screen through a
 * navigation event, provided the remote folder-management flag is on.
 */
package app.documents3

import com.hm.admanagerx.RemoteConfigHelper

internal suspend fun moveSelectedDocuments(viewModel: FolderViewModel) {

        if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
            return
        }

        val selectedDocuments = viewModel.selectionState.value.selectedDocuments
        // An empty selection sends an error event instead of navigating.
        if (selectedDocuments.isEmpty()) {
            viewModel.events.send(ShowError("No documents selected to move"))
            return
        }

        // ✅ Get current folder location for reference
        val currentFolderId = viewModel.screenState.value.currentFolderId

        // ✅ Navigate to Move activity
        viewModel.events.send(NavigateToMoveActivity(selectedDocuments, currentFolderId))
}
