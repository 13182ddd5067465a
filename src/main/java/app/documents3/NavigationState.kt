package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

/**
 * Immutable snapshot; an update needs a new instance, for example through copy.
 */
data class NavigationState(
    val currentFolderId: String?,
    val breadcrumb: List<Folder>,
    val canCreateSubfolder: Boolean,
    val browseMode: BrowseMode
)
