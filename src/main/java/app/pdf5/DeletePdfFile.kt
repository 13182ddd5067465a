/*
 * Deletes one PDF item by calling the repository behind the view model's delete use case directly.
 * It then sends a toast event and a snackbar event describing the outcome. On failure the
 * exception is logged before the error pair is sent.
 */
package app.pdf5

import android.content.Context
import app.logging.Logger3
import app.error.PdfDeleted as ErrorPdfDeleted
import app.error.ShowError as ErrorShowError
import app.model.ImageItem
import app.pdfevent.PdfDeleted
import app.pdfevent.ShowError
import com.syneza.cam.scanner.free.R

class DeletePdfFile(
    private val pdf: ImageItem,
    private val context: Context,
    private val viewModel: HomeViewModel
) {

    suspend operator fun invoke() {
        try {
            viewModel.pdfUseCases.deletePdf.repository.deletePdf(pdf)
            // Send deletion event
            viewModel.toastChannel.send(PdfDeleted(pdf))
            // Send snackbar event
            viewModel.snackbarChannel.send(ErrorPdfDeleted(pdf))
        } catch (e: Exception) {
            // Both error events carry the same localized failure text.
            Logger3.logger.e(e, "Error deleting PDF")
            // Send error event
            viewModel.toastChannel.send(
                ShowError(context.getString(R.string.failed_to_delete_pdf))
            )
            // Send snackbar event
            viewModel.snackbarChannel.send(ErrorShowError(context.getString(R.string.failed_to_delete_pdf)))
        }
    }
}
