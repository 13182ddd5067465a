package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

/**
 * A null currentFolderId stands for root level, as in folder creation.
 */
data class MoveNavigationState(
    val currentFolderId: String?,
    val breadcrumb: List<Folder>,
    val canCreateSubfolder: Boolean
)
