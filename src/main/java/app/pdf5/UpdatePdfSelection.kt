package app.pdf5

import app.coroutine.util.DeletePdfByName
import app.coroutine.util.DeletePdfByPath
import app.logging.Logger3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdatePdfSelection(
    private val selected: Boolean,
    private val viewModel: HomeViewModel,
    private val path: String
) {

    /**
     * Both branches run on the IO dispatcher, and any exception is logged and swallowed, so
     * callers never see a failure.
     */
    suspend operator fun invoke() {
        try {
            // Selected deletes by name; unselected deletes by path.
            if (selected) {
                withContext(Dispatchers.IO) {
                    DeletePdfByName(viewModel.scannerUseCases.repoOpsNine.repo,path).invoke()
                }
            } else {
                withContext(Dispatchers.IO) {
                    DeletePdfByPath(viewModel.scannerUseCases.repoOpsEight.repo,path).invoke()
                }
            }

        } catch (e: Exception) {
            Logger3.logger.e(e, "Failed to update PDF selection in DB")
        }
    }
}
