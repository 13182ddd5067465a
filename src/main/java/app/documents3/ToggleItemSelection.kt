/*
 * Flips a document's stored selection, so a selected id becomes unselected and vice versa;
 * database failures are logged, not rethrown.
 */
package app.documents3

import app.logging.Logger3

internal suspend fun toggleItemSelection(
    isSelected: Boolean,
    viewModel: FolderViewModel,
    docId: String,
) {
    try {
        if (isSelected) {
            viewModel.documentUseCases.setDocumentUnselected(docId)
        } else {
            viewModel.documentUseCases.setDocumentSelected(docId)
        }
    } catch (e: Exception) {
        Logger3.logger.e(e, "toggleItemSelection: failed to toggle document selection in DB")
    }
}
