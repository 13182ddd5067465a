/*
 * Runs as a coroutine block that passes each folder state from the activity's view model to a new
 * FolderUiUpdater. collectLatest cancels any update still running when a newer state arrives.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class CollectFolderStateFlow(private val activity: MoveToFolderActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(it: CoroutineScope) {
        activity.viewModel.foldersState.collectLatest(
            FolderUiUpdater(
                activity
            )
        )
    }
}
