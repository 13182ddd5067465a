/*
 * Position within a move screen: the current folder, its breadcrumb path, and whether subfolders
 * may be created.
 */
package app.documents3

import app.folder4.FolderPathItem

data class MoveNavigationState(
    val currentFolderId: String?,
    val breadcrumb: List<FolderPathItem>,
    val canCreateSubfolder: Boolean
)
