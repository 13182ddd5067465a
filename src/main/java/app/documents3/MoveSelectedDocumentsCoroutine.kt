package app.documents3

import com.hm.admanagerx.RemoteConfigHelper

internal suspend fun moveSelectedDocuments(viewModel: FolderViewModel) {

        // When the remote flag is off, the call returns with no event.
        if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
            return
        }

        val selectedDocuments = viewModel._selectionState.value.selectedDocuments
        // An empty selection sends an error and never navigates.
        if (selectedDocuments.isEmpty()) {
            viewModel._events.send(FolderEvent.ShowError("No documents selected to move"))
            return
        }

        // ✅ Get current folder location for reference
        val currentFolderId = (viewModel._screenState.value as NavigationState).currentFolderId

        // ✅ Navigate to Move activity
        viewModel._events.send(FolderEvent.NavigateToMoveActivity(selectedDocuments, currentFolderId))
}
