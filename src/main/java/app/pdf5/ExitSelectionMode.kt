/*
 * Ends selection by clearing the selected flag for the passed document ids and PDF ids, skipping
 * any empty set. Exceptions are logged under this class's tag rather than rethrown.
 */
package app.pdf5

import app.logging.Logger3

class ExitSelectionMode(
    private val documentIds: Set<String>,
    private val viewModel: HomeViewModel,
    private val itemIds: Set<String>,
) {
    suspend operator fun invoke(){
        try {
            if (documentIds.isNotEmpty()) {
                viewModel.documentUseCases.setDocumentsUnselected(documentIds.toList())
            }
            if (itemIds.isNotEmpty()) {
                viewModel.scannerUseCases.setPdfsUnselected.replaceDocuments(itemIds.toList())
            }
        } catch (e: Exception) {
            Logger3.e(e, "exitSelectionMode: failed to clear selection in DB")
        }
    }
}
