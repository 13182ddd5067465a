/*
 * Refreshes a PDF's favorite timestamp and reports the refreshed item. The timestamp is written
 * and the record re-read on the IO dispatcher, then a toast event and a snackbar event carry the
 * result, or a localized failure message if any step throws.
 */
package app.pdf5

import android.content.Context
import app.coroutine.util.findPdfByPath
import app.coroutine.util.touchPdfTimestamp
import app.model.ImageItem
import app.pdfevent.PdfFavoriteToggled
import app.pdfevent.ShowError
import app.error.PdfFavoriteToggled as ErrorPdfFavoriteToggled
import app.error.ShowError as ErrorShowError
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdatePdfDetails(private val pdf: ImageItem, private val context: Context, private val viewModel: HomeViewModel) {

    suspend operator fun invoke() {
        try {
            // The item id, as a string, is the key for both the write and the read.
            val valueText = pdf.itemId.toString()
            val result = withContext(Dispatchers.IO) {
                touchPdfTimestamp(viewModel.scannerUseCases.togglePdfFavoriteById.repo, valueText)
            }
            val pdfFromDb = withContext(Dispatchers.IO) {
                findPdfByPath(viewModel.scannerUseCases.getPdfByIdForUpdate.repo, valueText)
            }

            // If the re-read finds nothing, the passed-in item is copied with favDate set to the
            // value the write returned.
            val finalPdf = pdfFromDb ?: pdf.copy(favDate = result)

            // Send update event
            viewModel.toastChannel.send(PdfFavoriteToggled(finalPdf))
            // Send snackbar event
            viewModel.snackbarChannel.send(ErrorPdfFavoriteToggled(finalPdf))
        } catch (e: Exception) {
            // Send error event
            viewModel.toastChannel.send(
                ShowError(context.getString(R.string.update_failed_message))
            )
            // Send snackbar event
            viewModel.snackbarChannel.send(ErrorShowError(context.getString(R.string.update_failed_message)))
        }
    }
}
