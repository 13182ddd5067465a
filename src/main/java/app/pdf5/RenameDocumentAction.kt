/*
 * Sends a copy of the document titled with the new name to the navigation channel, then the
 * snackbar channel; the passed document is left unchanged.
 */
package app.pdf5

import app.document.event.DocumentRenamed
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun renameDocumentAction(viewModel: HomeViewModel, document: MyDocument, newName: String) {
    viewModel.navigationChannel.send(DocumentRenamed(document.copy(doc_title = newName)))
    viewModel.snackbarChannel.send(app.error.DocumentRenamed(document.copy(doc_title = newName)))
}
