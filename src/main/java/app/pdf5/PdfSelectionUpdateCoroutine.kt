/*
 * Marks the given PDF ids as selected in storage. An empty list is skipped, and a failure is
 * logged instead of being rethrown to the caller.
 */
package app.pdf5

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger3 as Logger
import app.coroutine.util.selectPdfFiles

/** Persists PDF selection changes for [ids]. */
class PdfSelectionUpdateCoroutine(
    private val ids: ArrayList<String>,
    private val viewModel: HomeViewModel
) {
    suspend fun run() {
        try {
            if (ids.isNotEmpty()) {
                // The database write runs on the IO dispatcher, not the caller's thread.
                withContext(Dispatchers.IO) { selectPdfFiles(viewModel.scannerUseCases.setPdfsSelected.repo, ids) }
            }
        } catch (e: Exception) {
            Logger.e(e, "Failed to update PDF selection in DB")
        }
    }
}
