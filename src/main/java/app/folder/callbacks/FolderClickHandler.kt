package app.folder.callbacks

import androidx.lifecycle.lifecycleScope
import app.folder4.FolderWithStats
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import app.folder2.FolderOptionsDialog

/**
 * actionId 0 opens the folder, and any other id launches FolderSuspendAction (the folder's menu) in lifecycleScope,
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

            else -> {
                if (!(activity.viewModel.selectionState.value.isSelectionMode)) {
                    activity.lifecycleScope.launch(
                        block = FolderSuspendAction(activity, folder, null)
                    )
                }
            }
        }
    }
}

/** The folder's options menu on the folder screen, as the Folders page shows it (`showFolderMenu`): move, edit, share, delete. */
fun FolderSuspendAction(activity: FolderActivity, folder: FolderWithStats, continuation: Any?): suspend CoroutineScope.() -> Unit = {
    FolderOptionsDialog(
        activity,
        folder,
        FolderActionLambda(activity, folder, 2),
        FolderActionLambda(activity, folder, 1),
        FolderActionLambda(activity, folder, 0),
        FolderActionLambda(activity, folder, 3),
        "folder_screen"
    ).show()
}
