/*
 * Starts selection mode on one document by first unselecting every document in selectionState,
 * then marking selectionKey selected. Any exception is logged, not rethrown, and a failed unselect
 * also skips the select step.
 */
package app.documents3

internal class EnterSelectionModeCoroutine(
    private val viewModel: FolderViewModel,
    private val selectionKey: String
) {
    suspend operator fun invoke() {
        try {
            val ids = viewModel.selectionState.value.selectedDocumentIds.toList()
            if (ids.isNotEmpty()) viewModel.documentUseCases.setDocumentsUnselected(ids)
            viewModel.documentUseCases.setDocumentSelected(selectionKey)
        } catch (e: Exception) {
            app.logging.Logger3.logger.e(e, "enterSelectionMode: failed to persist selection")
        }
    }
}
