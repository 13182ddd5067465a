package app.documents3

import Ml.c_2

/**
 * Clear the selection of the given documents in the database.
 */
private suspend fun FolderViewModel.deselectAllItems(selectedIds: Set<String>) {
    try {
        // An empty set skips the database call entirely.
        if (selectedIds.isNotEmpty()) {
            documentUseCases.setDocumentsUnselected.execute(selectedIds.toList())
        }
    } catch (e: Exception) {
        // Failures are only logged, so callers never learn the selection stayed set.
        c_2.a.e(e, "deselectAllItems: failed to clear selection in DB")
    }
}
