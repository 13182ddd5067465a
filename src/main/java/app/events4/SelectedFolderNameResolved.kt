/*
 * Folder event with a folder id and name; either may be null.
 */
package app.events4

data class SelectedFolderNameResolved(
    val folderId: String?,
    val folderName: String?
) : FolderEvent
