/*
 * Handles a tap on a document. It looks up the document's first-page path and builds a PDF model
 * from the document and that path. It then sends a ready event to navigation, followed by a
 * matching message to the snackbar channel. A missing path or any exception sends the error pair
 * instead.
 */
package app.pdf5

import app.pdf3.toPdfModel
import app.document.event.PdfDtoError
import app.document.event.PdfDtoReady
import app.options.DocumentOption
import app.error.PdfDtoError as PdfDtoErrorMessage
import app.error.PdfDtoReady as PdfDtoReadyMessage
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class ProcessDocumentClick(
    private val viewModel: HomeViewModel,
    private val document: MyDocument,
    private val listener: DocumentOption,
) {
    suspend operator fun invoke(){
        try {
            val file  = viewModel.scannerUseCases.getFilePath.getFirstPagePath(document)
            if (file != null) {
                val pdfQualityDto = toPdfModel(document, file)
                viewModel.navigationChannel.send(
                    PdfDtoReady(document, pdfQualityDto, listener)
                )
                viewModel.snackbarChannel.send(
                    PdfDtoReadyMessage(document, pdfQualityDto, listener)
                )
            } else {
                viewModel.navigationChannel.send(PdfDtoError(document, listener))
                viewModel.snackbarChannel.send(PdfDtoErrorMessage(document, listener))
            }
        } catch (_: Exception) {
            viewModel.navigationChannel.send(PdfDtoError(document, listener))
            viewModel.snackbarChannel.send(PdfDtoErrorMessage(document, listener))
        }
    }
}
