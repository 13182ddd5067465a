package app.pdf5

import app.model.ImageItem
import app.snackbar.SnackbarPdfRenamed
import app.toast.PdfRenamed

suspend fun renameSuccessNoticeCoroutine(
    viewModel: HomeViewModel,
    file: ImageItem,
    baseName: String
) {
    // The extension is appended here, so "report" becomes "report.pdf"; a name already ending
    // ".pdf" gets it twice.
    val finalFileName = baseName + ".pdf"
    val updatedPdf = file.copy(fileName = finalFileName)
    viewModel.toastChannel.emit(PdfRenamed(updatedPdf))
    viewModel.snackbarChannel.emit(SnackbarPdfRenamed(updatedPdf))
}
