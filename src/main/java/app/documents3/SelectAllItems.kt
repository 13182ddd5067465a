/*
 * Marks every given document id as selected in one use-case call; an empty list skips the call,
 * and failures are only logged.
 */
package app.documents3

import app.logging.Logger3

internal suspend fun selectAllItems(
    preSortedSelectItems: ArrayList<String>,
    viewModel: FolderViewModel,
) {
    try {
        if (preSortedSelectItems.isNotEmpty()) {
            viewModel.documentUseCases.setDocumentsSelected(preSortedSelectItems)
        }
    } catch (e: Exception) {
        Logger3.logger.e(e, "selectAllItems: failed to select all documents in DB")
    }
}
