package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Delete all selected documents and folders
 */
private suspend fun FolderViewModel.processDocumentsJob(
    documents: List<MyDocument>,
    context: Context
) {
    try {
        // Deletes run one by one; a failure stops the rest, keeps earlier deletions, and skips the
        // reload below.
        documents.forEach {
            documentUseCases.deleteDocumentWithFiles(
                it
            )
        }

        clearSelection()
        loadDocuments(
            folderId = (screenState.value as NavigationState).currentFolderId,
            browseMode = (screenState.value as NavigationState).browseMode
        )

        events.emit(SelectedDocumentsDeleted(documents))
    } catch (e: Exception) {
        events.emit(ShowError(context.getString(R.string.failed_to_delete_documents)))
    }
}
