/*
 * Builds the renamed item by appending .pdf to the base name, so "report" becomes "report.pdf",
 * and sends that copy to both channels.
 */
package app.pdf5

import app.model.ImageItem
import app.error.PdfRenamed as SnackbarPdfRenamed
import app.pdfevent.PdfRenamed

suspend fun renameSuccessNoticeCoroutine(
    viewModel: HomeViewModel,
    file: ImageItem,
    baseName: String
) {
    val finalFileName = baseName + ".pdf"
    val updatedPdf = file.copy(fileName = finalFileName)
    viewModel.toastChannel.send(PdfRenamed(updatedPdf))
    viewModel.snackbarChannel.send(SnackbarPdfRenamed(updatedPdf))
}
