/*
 * Clears the stored selection for the given item ids, skipping the call when the set is empty. Any
 * exception is logged rather than rethrown, so the caller carries on.
 */
package app.documents3

internal class ExitSelectionModeCoroutine(
    private val selectedItems: Set<String>,
    private val viewModel: FolderViewModel
) {
    suspend operator fun invoke() {
        try {
            if (selectedItems.isNotEmpty()) {
                viewModel.documentUseCases.setDocumentsUnselected(selectedItems.toList())
            }
        } catch (e: Exception) {
            app.logging.Logger3.logger.e(e, "exitSelectionMode: failed to clear selection in DB")
        }
    }
}
