/*
 * Hands every loading state to FolderLoadingContinuation, and with collectLatest a newer state
 * cancels handling of an older one that is still suspended.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun FolderFlowCollector(activity: FolderActivity) {
    activity.viewModel.loadingStateFlow.collectLatest(FolderLoadingContinuation(activity, null) as suspend (app.documents3.LoadingState) -> Unit)
}
