package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun loadDocumentSize(
    viewModel: FolderViewModel,
    document: MyDocument,
    context: Context,
) {
    // Any failure other than cancellation, including the size lookup, emits the invalid document id error.
    try {
        val documentSize = viewModel.documentUseCases.toggleFavoriteById
            .repository
            .toggleFavorite(document.doc_id)
        val resolved = viewModel.documentUseCases.getDocumentById(document.doc_id) as MyDocument?

        // Fall back to the given document with the freshly loaded size
        val folderRow = resolved
            ?: document.copy(isFavDate = documentSize)

        viewModel.events.send(DocumentFavoriteToggled(folderRow))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        viewModel.events.send(ShowError(context.getString(R.string.invalid_document_id)))
    }
}
