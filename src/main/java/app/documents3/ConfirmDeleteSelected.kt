/*
 * Sends an error event when nothing is selected, otherwise a share-selected dialog event with the
 * selected documents.
 */
package app.documents3

internal suspend fun confirmDeleteSelected(viewModel: FolderViewModel) {
    val state = viewModel.selectionState.value
    if (state.selectedDocuments.isEmpty()) {
        viewModel.events.send(ShowError("Nothing selected"))
        return
    }
    viewModel.events.send(ShowShareSelectedDialog(state.selectedDocuments))
}
