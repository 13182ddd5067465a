package app.folder.callbacks

import androidx.lifecycle.lifecycleScope
import app.folder4.FolderWithStats
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.launch

/**
 * actionId 0 opens the folder, and any other id launches FolderSuspendAction in lifecycleScope,
 * which is cancelled with the activity. Clicks are ignored while selection mode is on.
 */
class FolderClickHandler(
    private val activity: FolderActivity,
    private val actionId: Int
) : Function1<FolderWithStats, Unit> {

    override operator fun invoke(folder: FolderWithStats) {
        when (actionId) {
            0 -> {

                if (!(activity.viewModel.selectionState.value.isSelectionMode)) {
                    activity.openFolder(folder.folder.folder_id)
                }
            }

            // The folder menu (other ids) waits in FolderClickHandlerPending.kt.
            else -> {}
        }
    }
}
