/*
 * Event holding a deleted folder's id; toString prints it under the name FolderDeleted.
 */
package app.documents3

data class FolderDeletedEvent(
    val folderId: String
) : FolderEvent() {
    override fun toString(): String = "FolderDeleted(folderId=$folderId)"
}
