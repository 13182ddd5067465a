/*
 * Sets or clears one document's selected flag in the database, depending on selected. Any failure
 * is logged instead of being passed to the caller.
 */
package app.pdf5

import app.logging.Logger3 as Logger

class ToggleSelectionCoroutine(private val selected: Boolean, private val viewModel: HomeViewModel, private val documentId: String) {
    suspend fun run() {
        try {
            // The flag is written directly, without reading the document's current state first.
            if (selected){
                viewModel.documentUseCases.setDocumentSelected(documentId)
            } else {
                viewModel.documentUseCases.setDocumentUnselected(documentId)
            }
        } catch (e: Exception) {
            Logger.e(e, "toggleItemSelection: failed to toggle document selection in DB")
        }
    }
}
