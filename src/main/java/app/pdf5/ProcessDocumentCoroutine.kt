package app.pdf5

import android.content.Context
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import documentstate.DocumentFavoriteToggled
import documentstate.ShowError
import filestate.DocumentFavoriteToggledEvent
import filestate.ErrorEvent

class ProcessDocumentCoroutine(private val viewModel: HomeViewModel, private val document: MyDocument, private val context: Context) {

    suspend fun run() {
        try {
            // The date is fetched first but used only if the lookup below returns null.
            val updatedDate = viewModel.documentUseCases.getDocumentDate.repository.getLastModified(document.doc_id)
            // The fallback keeps the caller's document with only lastModified refreshed.
            val updatedDocument = viewModel.documentUseCases.getDocument.execute(document.doc_id)?: document.copy(lastModified = updatedDate)
            viewModel.documentEvents.send(DocumentFavoriteToggled(updatedDocument))
            viewModel.fileEvents.send(DocumentFavoriteToggledEvent(updatedDocument))
        } catch (e: Exception) {
            // Any failure sends the same message to both channels, mirroring the two success
            // events.
            viewModel.documentEvents.send(ShowError(context.getString(R.string.something_went_wrong_try_again)))

            viewModel.fileEvents.send(ErrorEvent(context.getString(R.string.something_went_wrong_try_again)))
        }
    }
}
