/*
 * Turns each emitted folder state into view visibility on the move-to-folder screen, then hands
 * the folder list to the adapter. On the first state that has finished loading without an error,
 * it logs a screen event once. The visible views are chosen from the view model's current folder
 * state, while the adapter gets the list from the emitted state.
 */
package app.folder.callbacks

import android.util.Log
import app.documents3.MoveFoldersState
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import com.syneza.cam.scanner.free.utils.EventsTree

internal class FolderUiUpdater(private val activity: MoveToFolderActivity) :
    suspend (MoveFoldersState) -> Unit {
    override suspend fun invoke(state: MoveFoldersState) {
        // flagLoaded is set before tracking, so no later emission logs again. A loading or error
        // state leaves the flag false, so a later successful state can still log.
        if (!activity.flagLoaded && !state.isLoading && state.errorMessage == null) {
            activity.flagLoaded = true
            // Levels 1 and 2 have their own event names. Any other value, such as 0 or 4, uses the
            // screen3 name.
            val screenName = when (activity.moveUiLevel) {
                1 -> "a_folder_screen1_shown"
                2 -> "a_folder_screen2_shown"
                else -> "a_folder_screen3_shown"
            }
            EventsTree.trackEvent(
                screenName, MoveToFolderActivity.emptyParams()
            )
        }
        val navigation = activity.viewModel.navigationState.value
        val foldersState = activity.viewModel.foldersState.value
        Log.d("TAG", "folderState: $foldersState")
        // Branch order decides ties: loading wins over an error, and an error wins over empty. The
        // error and empty branches show the same views.
        when {
            // Loading
            foldersState.isLoading -> {
                ViewUtils.postVisible(activity.binding.auxiliaryView.primary)
                ViewUtils.postGone(activity.binding.bodyView)
                ViewUtils.postGone(activity.binding.groupView)
                ViewUtils.postGone(activity.binding.titleView)
                ViewUtils.postGone(activity.binding.logoView)
            }
            // Error state
            foldersState.errorMessage != null -> {
                ViewUtils.postVisible(activity.binding.groupView)
                ViewUtils.postGone(activity.binding.bodyView)
                ViewUtils.postGone(activity.binding.auxiliaryView.primary)
                ViewUtils.postVisible(activity.binding.titleView)
                activity.updateFabVisibility()
            }

            // Empty state
            foldersState.isEmpty -> {
                ViewUtils.postVisible(activity.binding.groupView)
                ViewUtils.postGone(activity.binding.bodyView)
                ViewUtils.postGone(activity.binding.auxiliaryView.primary)
                ViewUtils.postVisible(activity.binding.titleView)
                activity.updateFabVisibility()
            }

            // Normal state with folders
            else -> {
                ViewUtils.postGone(activity.binding.groupView)
                ViewUtils.postVisible(activity.binding.bodyView)
                ViewUtils.postGone(activity.binding.auxiliaryView.primary)
                ViewUtils.postVisible(activity.binding.titleView)
                activity.updateFabVisibility()
            }
        }
        // This runs after every branch, including loading and error, so the adapter always gets
        // the emitted list.
        activity.folderAdapter.submitList(state.folders)
    }
}
