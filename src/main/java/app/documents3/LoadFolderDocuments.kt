/*
 * Looks up a folder in the cached folders state, then loads its documents once and emits either a
 * ShareFolder event or an error event.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.flow.first

internal suspend fun loadFolderDocuments(
    viewModel: FolderViewModel,
    context: Context,
    folderId: String,
) {
    val folder = viewModel.foldersState.value.folders
        .firstOrNull { it.folder.folder_id == folderId }
    // A folder id that is not in the current list reports the analysis error without querying the
    // database.
    if (folder == null) {
        viewModel.events.send(ShowError(context.getString(R.string.analysis_error)))
        return
    }
    // Fast pre-check: don't open a folder that has no documents
    if (folder.documentCount == 0) {
        viewModel.events.send(ShowError(context.getString(R.string.no_pages_found)))
        return
    }
    // Load folder documents via Flow
    try {
        val documents = viewModel.documentUseCases.getDocumentsInFolder
            .invoke(folderId).first()
        if (documents.isEmpty()) {
            viewModel.events.send(ShowError(context.getString(R.string.no_pages_found)))
            return
        }
        viewModel.events.send(ShareFolder(folderId, documents))
    } catch (e: Exception) {
        viewModel.events.send(ShowError("Error loading documents!"))
    }
}
