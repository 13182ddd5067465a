package app.documents3

import app.logging.Logger3

/**
 * Clear the selection of the given documents in the database.
 */
internal suspend fun FolderViewModel.deselectAllItems(selectedIds: Set<String>) {
    try {
        // An empty set skips the database call entirely.
        if (selectedIds.isNotEmpty()) {
            documentUseCases.setDocumentsUnselected(selectedIds.toList())
        }
    } catch (e: Exception) {
        // Failures are only logged, so callers never learn the selection stayed set.
        Logger3.logger.e(e, "deselectAllItems: failed to clear selection in DB")
    }
}
