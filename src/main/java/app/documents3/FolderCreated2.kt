/*
 * Event carrying a newly created Folder; toString prints the name without the 2.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

data class FolderCreated2(val folder: Folder) : FolderEvent2() {
    override fun toString(): String = "FolderCreated(folder=$folder)"
}
