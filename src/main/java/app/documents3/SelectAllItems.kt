package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * An empty list skips the use case. Failures are only logged and never reach the caller.
 */
internal suspend fun selectAllItems(
    preSortedSelectItems: ArrayList<MyDocument>,
    viewModel: DocumentBrowserViewModel,
) {
    try {
        if (preSortedSelectItems.isNotEmpty()) {
            viewModel.documentUseCases.setDocumentsSelected.execute(preSortedSelectItems)
        }
    } catch (e: Exception) {
        Logger3.logger.e(e, "selectAllItems: failed to select all documents in DB")
    }
}
