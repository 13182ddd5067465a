/*
 * Announces opening a document by sending one event to the navigation channel, then one to the
 * snackbar channel.
 */
package app.pdf5

import app.document.event.OpenDocument
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

suspend fun emitDocumentEventsAction(viewModel: HomeViewModel, document: MyDocument) {
    viewModel.navigationChannel.send(OpenDocument(document))
    viewModel.snackbarChannel.send(app.error.OpenDocument(document))
}
