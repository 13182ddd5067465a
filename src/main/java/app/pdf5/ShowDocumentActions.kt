/*
 * Requests the more-options view for a document by sending one event to the navigation channel,
 * then a matching message to the snackbar channel. Nothing is caught here, so failures reach the
 * caller.
 */
package app.pdf5

import app.document.event.HandleDocumentMoreOption
import app.options.DocumentOption
import app.error.HandleDocumentMoreOption as DocumentMoreOptionMessage
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class ShowDocumentActions(
    private val viewModel: HomeViewModel,
    private val document: MyDocument,
    private val listener: DocumentOption,
) {
    suspend operator fun invoke(){
        viewModel.navigationChannel.send(HandleDocumentMoreOption(document, listener))
        viewModel.snackbarChannel.send(DocumentMoreOptionMessage(document, listener))
    }

}
