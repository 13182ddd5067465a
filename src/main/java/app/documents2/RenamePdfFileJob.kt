/*
 * Renames a PDF in the repository, keyed by its numeric item id as a string. The result is
 * reported only as an event; the favourites state is not changed here.
 */
package app.documents2

import app.model.ImageItem
import kotlinx.coroutines.CoroutineScope

class RenamePdfFileJob(
    private val viewModel: FavouriteViewModel,
    private val imageItem: ImageItem,
    private val newName: String
) {

    suspend fun invoke(scope: CoroutineScope) {
        try {
            val renamed = viewModel.pdfUseCases.renamePdfById.repository.renamePdf(imageItem.itemId.toString(), newName)
            if (renamed) {
                // The event carries a copy with ".pdf" appended, so newName "report" gives
                // fileName "report.pdf".
                val updatedPdf = imageItem.copy(fileName = "$newName.pdf")
                viewModel.eventChannel.send(PdfRenamed(updatedPdf))
            } else {
                viewModel.eventChannel.send(PdfRenameValidationError())
            }
        } catch (e: Exception) {
            viewModel.eventChannel.send(ShowError("Failed to rename: ${e.message}"))
        }
    }

}
