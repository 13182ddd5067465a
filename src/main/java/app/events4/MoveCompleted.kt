/*
 * Folder event for a finished move, naming the target folder.
 */
package app.events4

data class MoveCompleted(
    val folderId: String,
    val folderName: String
) : FolderEvent
