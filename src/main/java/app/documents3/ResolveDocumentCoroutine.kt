package app.documents3

import app.pdf3.toPdfModel
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Resolves the document's path and emits a ready event with the PDF model,
 * or an error event when no path is found or anything fails.
 */
internal class ResolveDocumentCoroutine(
    private val viewModel: FolderViewModel,
    private val document: MyDocument,
    private val newFolderName: String
) {
    suspend operator fun invoke() {
        // A resolve failure returns early here; later failures in toPdfModel or emit are caught
        // below.
        val fresh = try {
            viewModel.scannerUseCases.getFilePath.getFirstPagePath(document)
        } catch (e: Exception) {
            viewModel.events.send(PdfDtoError(document, newFolderName))
            return
        }

        try {
            // A null path is reported the same way as a failure.
            if (fresh != null) {
                val pdf = toPdfModel(document, fresh)
                viewModel.events.send(PdfDtoReady(document, pdf, newFolderName))
            } else {
                viewModel.events.send(PdfDtoError(document, newFolderName))
            }
        } catch (e: Exception) {
            viewModel.events.send(PdfDtoError(document, newFolderName))
        }
    }
}
