package app.folder.callbacks

import androidx.lifecycle.lifecycleScope
import app.folder4.FolderWithStats
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.launch

/** [FolderClickHandler]'s folder menu (ids other than 0), out of the build until `FolderSuspendAction` (in no file)
 * is written. */
class FolderClickHandlerPending(
    private val activity: FolderActivity,
    private val actionId: Int
) : Function1<FolderWithStats, Unit> {

    override operator fun invoke(folder: FolderWithStats) {
        when (actionId) {
            1 -> {

                if (!(activity.getViewModel().selectionState.value.isSelectionMode)) {
                    activity.lifecycleScope.launch(
                        block = FolderSuspendAction(activity, folder, null)
                    )
                }
            }

            else -> {

                if (!(activity.getViewModel().selectionState.value.isSelectionMode)) {
                    activity.lifecycleScope.launch(
                        block = FolderSuspendAction(activity, folder, null)
                    )
                }
            }
        }
    }
}
