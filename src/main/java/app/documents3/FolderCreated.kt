/*
 * A FolderEvent that carries the newly created Folder.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

data class FolderCreated(val folder: Folder) : FolderEvent()
