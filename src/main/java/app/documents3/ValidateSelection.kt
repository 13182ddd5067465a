/*
 * Reads the selection once and either reports Nothing selected or requests the delete dialog with
 * the selected documents.
 */
package app.documents3

/**
 * Validate selection before showing delete dialog
 */
internal suspend fun FolderViewModel.validateSelection() {
    val selection = selectionState.value

    if (selection.selectedDocuments.isEmpty()) {
        events.send(ShowError("Nothing selected"))
        return
    }

    events.send(ShowDeleteSelectedDialog(selection.selectedDocuments))
}
