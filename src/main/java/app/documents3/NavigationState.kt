/*
 * Immutable snapshot of the current folder id, its breadcrumb path, whether a subfolder may be
 * created, and the browse mode.
 */
package app.documents3

import app.folder4.FolderPathItem

data class NavigationState(
    val currentFolderId: String?,
    val breadcrumb: List<FolderPathItem>,
    val canCreateSubfolder: Boolean,
    val browseMode: BrowseMode
)
