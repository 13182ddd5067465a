/*
 * Runs as a coroutine block that passes each navigation state from the activity's view model to a
 * PathBreadcrumbUpdater. collectLatest drops any update still running when a newer state is
 * emitted.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class CollectPathFlow(private val activity: MoveToFolderActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(it: CoroutineScope) {
        activity.viewModel.navigationState.collectLatest(
            PathBreadcrumbUpdater(
                activity
            )
        )
    }
}
