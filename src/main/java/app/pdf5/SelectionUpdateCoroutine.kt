package app.pdf5

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger3 as Logger
import app.coroutine.util.selectPdfFiles

/**
 * Persists the document selection for [selectedIds], then the PDF selection for [selectedPdfs].
 * A failed document update is logged and skips the PDF update.
 */
class SelectionUpdateCoroutine(
    private val selectedIds: ArrayList<String>,
    private val viewModel: HomeViewModel,
    private val selectedPdfs: ArrayList<String>
) {

    suspend fun run() {
        try {
            if (selectedIds.isNotEmpty()) {
                viewModel.documentUseCases.setDocumentsSelected(selectedIds)
            }
        } catch (e: Exception) {
            Logger.e(e, "Failed to update selection in DB")
            // Returning here keeps the PDF update from running after the document update failed.
            return
        }

        try {
            // An empty PDF list ends the call inside try, so nothing is written or logged.
            if (selectedPdfs.isEmpty()) return
            // Runs on the IO dispatcher; its failure is logged below.
            withContext(Dispatchers.IO) { selectPdfFiles(viewModel.scannerUseCases.setPdfsSelected.repo, selectedPdfs) }
        } catch (e: Exception) {
            Logger.e(e, "Failed to update selection in DB")
        }
    }
}
