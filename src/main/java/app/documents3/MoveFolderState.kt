/*
 * Tracks the folder being moved and the id of the folder it came from.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

data class MoveFolderState(
    val folderToMove: Folder?,
    val sourceFolderId: String?,
)
