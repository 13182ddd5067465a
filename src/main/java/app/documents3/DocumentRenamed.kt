/*
 * A FolderEvent that carries the MyDocument after a rename.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentRenamed(val document: MyDocument) : FolderEvent()
