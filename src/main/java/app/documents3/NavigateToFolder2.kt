/*
 * Event requesting navigation to a folder id; toString omits the 2 suffix.
 */
package app.documents3

// Navigation events
data class NavigateToFolder2(val folderId: String) : FolderEvent2() {
    override fun toString(): String = "NavigateToFolder(folderId=$folderId)"
}
