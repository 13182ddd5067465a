/*
 * Deletes one document and its files through the view model's document use cases, then reports the
 * outcome as a navigation event followed by a snackbar event, sending one pair on success and
 * another on failure.
 */
package app.pdf5

import android.content.Context
import app.document.event.DocumentDeleted
import app.document.event.ShowError
import app.error.DocumentDeleted as ErrorDocumentDeleted
import app.error.ShowError as ErrorShowError
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DeleteDocumentWithFeedback(
    private val viewModel: HomeViewModel,
    private val document: MyDocument,
    private val context: Context
) {

    suspend operator fun invoke() {
        // Exceptions thrown by either send also land in the catch, so error events can follow a
        // deletion that already succeeded.
        try {
            viewModel.documentUseCases.deleteDocumentWithFiles(document)
            // Send delete event
            viewModel.navigationChannel.send(DocumentDeleted(document))
            // Send snackbar event
            viewModel.snackbarChannel.send(ErrorDocumentDeleted(document))
        } catch (e: Exception) {
            // Send error event if deletion failed
            viewModel.navigationChannel.send(
                ShowError(context.getString(R.string.delete_failed_message))
            )
            // Send snackbar event
            viewModel.snackbarChannel.send(ErrorShowError(context.getString(R.string.delete_failed_message)))
        }
    }
}
