package app.folder3

import app.folder2.FolderOptionsDialog
import app.folder4.FolderWithStats

/**
 * Queries the folder in the database, then shows the options menu for it.
 */
internal suspend fun FolderFragment.showFolderMenu(folderHolder: FolderWithStats) {
    folderViewModel.folderUseCases.getFolderById(folderHolder.folder.folder_id)
    // Codes 0 to 3 give move, edit, share and delete. The dialog is built only after the database
    // call returns.
    FolderOptionsDialog(
        requireContext(),
        folderHolder,
        FolderMenuAction(this, folderHolder, 0),
        FolderMenuAction(this, folderHolder, 1),
        FolderMenuAction(this, folderHolder, 2),
        FolderMenuAction(this, folderHolder, 3),
        "home_folders_tab"
    ).show()
}
