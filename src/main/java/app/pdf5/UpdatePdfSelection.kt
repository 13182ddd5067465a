/*
 * Writes a PDF's selection change for one path to the database on the IO dispatcher. The selected
 * flag picks both the helper and the repository it is given.
 */
package app.pdf5

import app.coroutine.util.deletePdfByName
import app.coroutine.util.deletePdfByPath
import app.logging.Logger3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdatePdfSelection(
    private val selected: Boolean,
    private val viewModel: HomeViewModel,
    private val path: String
) {

    suspend operator fun invoke() {
        try {
            if (selected) {
                withContext(Dispatchers.IO) {
                    deletePdfByName(viewModel.scannerUseCases.setPdfUnselected.repo, path)
                }
            } else {
                withContext(Dispatchers.IO) {
                    deletePdfByPath(viewModel.scannerUseCases.setPdfSelected.repo, path)
                }
            }

        } catch (e: Exception) {
            // Failures are only logged; the caller gets no exception and no event.
            Logger3.logger.e(e, "Failed to update PDF selection in DB")
        }
    }
}
