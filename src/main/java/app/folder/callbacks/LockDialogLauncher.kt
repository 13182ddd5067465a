/*
 * Runs the repository's nesting-level check for the folder first, then shows a FolderOptionsDialog
 * for it. Each of the dialog's callbacks sends a FolderEvent for the chosen folder to the view
 * model. run is a suspend function, and the dialog appears only after the check has returned.
 */
package app.folder.callbacks

import app.documents3.FolderEvent
import app.folder2.FolderOptionsDialog
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import app.folder4.FolderWithStats

class LockDialogLauncher(
    private val activity: FolderActivity,
    private val item: FolderWithStats
) {

    suspend fun run() {
        val canCreate = activity.viewModel().folderUseCases.validateNestingLevel.repository
            .isValidNestingLevel(item.folder.folder_id)
        // In order, the callbacks request rename, delete, move and favourite. Each one forwards
        // value.folder, and "folder_screen" is passed as the screen tag.
        val dialog = FolderOptionsDialog(
            activity,
            item,
            { value -> activity.viewModel().handleAction(FolderEvent.RenameFolderRequested(value.folder)) },
            { value -> activity.viewModel().handleAction(FolderEvent.DeleteFolder(value.folder)) },
            { value ->
                activity.viewModel().handleAction(
                    FolderEvent.OpenMoveFolder(value.folder)
                )
            },
            { value -> activity.viewModel().handleAction(FolderEvent.FavoriteFolder(value.folder)) },
            "folder_screen",
        )
        dialog.show()
    }
}
