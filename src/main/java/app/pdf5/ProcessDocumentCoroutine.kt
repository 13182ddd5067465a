/*
 * Toggles a document's favorite flag and reports the result on both the navigation and snackbar
 * channels. On success they get the refreshed document, and on failure they get a generic error
 * message.
 */
package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.document.event.DocumentFavoriteToggled
import app.document.event.ShowError
import app.error.DocumentFavoriteToggled as DocumentFavoriteToggledEvent
import app.error.ShowError as ErrorEvent

class ProcessDocumentCoroutine(private val viewModel: HomeViewModel, private val document: MyDocument, private val context: Context) {

    suspend fun run() {
        try {
            val updatedDate = viewModel.documentUseCases.toggleFavoriteById.repository.toggleFavorite(document.doc_id)
            // If the reread returns null, the passed-in document is copied with the date returned
            // by the toggle as its isFavDate, so both channels still receive the toggled state.
            val updatedDocument = viewModel.documentUseCases.getDocumentById(document.doc_id) as MyDocument? ?: document.copy(isFavDate = updatedDate)
            viewModel.navigationChannel.send(DocumentFavoriteToggled(updatedDocument))
            viewModel.snackbarChannel.send(DocumentFavoriteToggledEvent(updatedDocument))
        } catch (e: Exception) {
            // A failure in toggling, rereading or sending the success events ends up here, and
            // both channels get the same localized retry message.
            viewModel.navigationChannel.send(ShowError(context.getString(R.string.something_went_wrong_try_again)))

            viewModel.snackbarChannel.send(ErrorEvent(context.getString(R.string.something_went_wrong_try_again)))
        }
    }
}
