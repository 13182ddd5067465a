package app.documents3

internal class EnterSelectionModeCoroutine(
    private val viewModel: DocumentBrowserViewModel,
    private val selectionKey: String
) {
    suspend operator fun invoke() {
        // If deselecting fails, selectionKey is never selected; errors are logged, never rethrown.
        try {
            val ids = viewModel.selectionState.value.selectedDocumentIds.toList()
            if (ids.isNotEmpty()) viewModel.documentUseCases.deselectDocuments.execute(ids)
            viewModel.documentUseCases.selectDocument.execute(selectionKey)
        } catch (e: Exception) {
            app.logger.Logger.e(e, "enterSelectionMode: failed to persist selection")
        }
    }
}
