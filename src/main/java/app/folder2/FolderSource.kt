package app.folder2

/**
 * A row tap of [FolderOptionsDialog]: closes the sheet, then runs the row's callback (0 move, 1 rename, 2 share,
 * any other index delete).
 */
class FolderSource(private val dialog: FolderOptionsDialog, private val index: Int) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        when (index) {
            0 -> dialog.onMoveFolderClick()
            1 -> dialog.onRenameFolderClick()
            2 -> dialog.onShareFolderClick()
            else -> dialog.onDeleteFolderClick()
        }
    }
}
