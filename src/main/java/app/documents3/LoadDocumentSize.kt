package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

internal suspend fun loadDocumentSize(
    viewModel: DocumentBrowserViewModel,
    document: MyDocument,
    context: Context,
) {
    // Any failure, including the size lookup, emits the invalid document id error.
    try {
        val documentSize = viewModel.documentUseCases.toggleFavoriteById
            .repository
            .getDocumentSize(document.doc_id)
        val resolved = viewModel.documentUseCases.getDocumentById
            .execute(document.doc_id)

        // Fall back to the given document with the freshly loaded size
        val folderRow = resolved
            ?: document.copy(size = documentSize)

        viewModel.events.emit(DocumentFavoriteToggled(folderRow))
    } catch (e: Exception) {
        viewModel.events.emit(ShowError(context.getString(R.string.invalid_document_id)))
    }
}
