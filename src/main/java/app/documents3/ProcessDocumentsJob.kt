/*
 * Deletes each given document with its files, then clears the selection, reloads the current
 * folder and emits SelectedDocumentsDeleted; any exception yields a ShowError event instead.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Delete all selected documents and folders
 */
internal suspend fun FolderViewModel.processDocumentsJob(
    documents: List<MyDocument>,
    context: Context
) {
    try {
        // Deletions run one at a time; if one throws, the rest are skipped and clearSelection is
        // never reached.
        documents.forEach {
            documentUseCases.deleteDocumentWithFiles(
                it
            )
        }

        clearSelection()
        // Folder id and browse mode both come from screenState, which must be a NavigationState or
        // the cast throws into the catch.
        loadDocuments(
            from = (screenState.value as NavigationState).currentFolderId,
            gold = (screenState.value as NavigationState).browseMode
        )

        events.send(SelectedDocumentsDeleted(documents))
    } catch (e: Exception) {
        events.send(ShowError(context.getString(R.string.failed_to_delete_documents)))
    }
}
