/*
 * Clears the stored selected flag for the given document ids and PDF ids. An empty set skips its
 * call, and an exception is only logged, not rethrown.
 */
package app.pdf5

import app.logging.Logger3

class DeselectAllItems(
    private val documentIds: Set<String>,
    private val viewModel: HomeViewModel,
    private val itemIds: Set<String>,
) {
    suspend operator fun invoke() {
        try {
            if (documentIds.isNotEmpty()) {
                viewModel.documentUseCases.setDocumentsUnselected(documentIds.toList())
            }
            if (itemIds.isNotEmpty()) {
                viewModel.scannerUseCases.setPdfsUnselected.replaceDocuments(itemIds.toList())
            }
        } catch (e: Exception) {
            Logger3.e(e, "deselectAllItems: failed to clear selection in DB")
        }
    }
}
