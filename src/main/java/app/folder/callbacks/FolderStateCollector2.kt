/*
 * Watches the screen state and clears the activity's refreshRequired flag when
 * isTypeForFolderRefresh accepts the current type while a refresh is pending.
 */
package app.folder.callbacks

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun FolderStateCollector2(activity: FolderActivity) {
    activity.viewModel.screenState.collectLatest { state ->

        if(activity.isTypeForFolderRefresh(state.currentType) &&
            activity.isRefreshRequired()) {
            activity.refreshRequired = false
        }
    }
}
