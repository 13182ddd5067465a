/*
 * Event holding a renamed folder's id and new name; toString labels it FolderRenamed.
 */
package app.documents3

data class FolderRenamedEvent(
    val folderId: String,
    val newName: String
) : FolderEvent() {
    override fun toString(): String = "FolderRenamed(folderId=$folderId, newName=$newName)"
}
