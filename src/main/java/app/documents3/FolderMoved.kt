/*
 * Event naming a moved folder and its nullable target folder id.
 */
package app.documents3

data class FolderMoved(val folderName: String, val targetFolderId: String?) : FolderEvent2()
