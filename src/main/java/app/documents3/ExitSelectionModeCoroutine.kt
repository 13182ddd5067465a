package app.documents3

internal class ExitSelectionModeCoroutine(
    private val selectedItems: Set<String>,
    private val viewModel: DocumentBrowserViewModel
) {
    suspend operator fun invoke() {
        try {
            // An empty set skips the database call; failures are logged, not rethrown.
            if (selectedItems.isNotEmpty()) {
                viewModel.documentUseCases.deselectDocuments.execute(selectedItems.toList())
            }
        } catch (e: Exception) {
            app.logger.Logger.e(e, "exitSelectionMode: failed to clear selection in DB")
        }
    }
}
