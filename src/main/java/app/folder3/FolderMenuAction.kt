/*
 * Runs one entry of the folder options menu, so each instance can serve as a plain () -> Unit
 * click callback. invoke reads the fixed action code and either hands a move, share or delete
 * action object to the fragment's folder view model, or opens the edit dialog.
 */
package app.folder3

import app.pdf3.showEditFolderDialog
import app.documents3.DeleteFolder
import app.documents3.MoveFolder
import app.documents3.ShareFolder2
import app.folder4.FolderWithStats
import app.pages.PagesRenameHandler
/**
 * Runs one entry of the folder options menu, selected by [action].
 */
class FolderMenuAction(
    val fragment: FolderFragment,
    val folderHolder: FolderWithStats,
    val action: Int
) : () -> Unit {

    override fun invoke() {
        // Codes map as 0 move, 1 edit, 2 share; every other value, including 3 and negatives,
        // deletes.
        when (action) {
            0 -> {
                fragment.folderViewModel.handleAction(MoveFolder(fragment.requireContext(), folderHolder.folder))
            }
            1 -> {
                // The returned dialog is kept in fragment.optionsMenu, and the rename handler gets
                // the holder and fragment so it can act on the edited name and color.
                fragment.optionsMenu = fragment.requireActivity().showEditFolderDialog(folderHolder.folder.folder_name,
                    folderHolder.folder.folder_color,
                    PagesRenameHandler(2, folderHolder, fragment)
                )
            }
            2 -> {
                fragment.folderViewModel.handleAction(ShareFolder2(fragment.requireContext(), folderHolder.folder.folder_id))
            }
            else -> {
                // Share and delete pass only the folder id, while move takes the whole folder
                // record.
                fragment.folderViewModel.handleAction(DeleteFolder(fragment.requireContext(), folderHolder.folder.folder_id))
            }
        }
    }
}
