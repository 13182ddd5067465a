/*
 * Marks all given document ids as selected in the database. An empty list is skipped, and failures
 * are only logged.
 */
package app.pdf5

import app.logging.Logger3 as Logger

class SelectAllCoroutine(private val ids: ArrayList<String>, private val viewModel: HomeViewModel) {

    suspend fun run() {
        try {
            if (ids.isNotEmpty()){
                viewModel.documentUseCases.setDocumentsSelected(ids)
            }

        } catch (e: Exception) {
            Logger.e(e, "selectAllItems: failed to select all documents in DB")
        }
    }
}
