/*
 * Looks up the folder name for key on the IO dispatcher, then posts SelectedFolderNameResolved
 * from the calling context. A null name posts nothing.
 */
package ui.folder

import app.events4.SelectedFolderNameResolved
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun errorReportJob(viewModel: FolderViewModelState, key: String) {
    val resolvedName = withContext(Dispatchers.IO) {
        viewModel.deps.folderNameLookup.getFolderName(key)
    }
    if (resolvedName != null) {
        viewModel.postEvent(SelectedFolderNameResolved(key, resolvedName))
    }
}
