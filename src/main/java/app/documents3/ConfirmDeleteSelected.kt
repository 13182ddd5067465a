package app.documents3

internal suspend fun confirmDeleteSelected(viewModel: DocumentBrowserViewModel) {
    val state = viewModel.selectionState.value
    // An empty selection emits an error instead of opening the dialog.
    if (state.selectedDocuments.isEmpty()) {
        viewModel.events.emit(ShowError("Nothing selected"))
        return
    }
    viewModel.events.emit(ShowShareSelectedDialog(state.selectedDocuments))
}
