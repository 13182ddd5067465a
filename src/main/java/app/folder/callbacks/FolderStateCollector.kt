/*
 * Collects preferences state and hands each value to a FolderStateContinuation; collectLatest
 * cancels handling of an older value once a newer one is emitted.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectFolderState(activity: FolderActivity) {
    activity.viewModel.prefsStateFlow.collectLatest(FolderStateContinuation(activity, null) as suspend (app.documents3.PreferencesState) -> Unit)
}
