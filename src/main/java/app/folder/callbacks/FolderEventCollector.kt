/*
 * Pushes each folders-state emission into the activity's folder adapter; foldersAdapter must be
 * set before collection starts, or the !! throws.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun FolderEventCollector(activity: FolderActivity) {
    activity.viewModel.foldersStateFlow.collectLatest { state ->
        val orderedFolders = state.folders
        activity.foldersAdapter!!.submitList(orderedFolders)
    }
}
