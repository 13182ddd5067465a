/*
 * Event carrying how many documents moved and their nullable target folder id.
 */
package app.documents3

data class DocumentsMoved(
    val count: Int,
    val targetFolderId: String?
) : FolderEvent2()
