/*
 * Collects search state and passes each value to a LoadFolderContinuation, cancelling the
 * in-progress handling of an older value when a newer one arrives.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectPendingActions(activity: FolderActivity) {
    activity.viewModel.searchStateFlow.collectLatest(
        LoadFolderContinuation(activity, null) as suspend (app.documents3.SearchState) -> Unit
    )
}
