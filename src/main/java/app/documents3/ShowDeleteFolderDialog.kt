/*
 * Event asking the UI to confirm deleting a named folder.
 */
package app.documents3

data class ShowDeleteFolderDialog(
    val folderId: String,
    val folderName: String,
    val hasContents: Boolean = true
) : FolderEvent()
