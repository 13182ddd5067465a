/*
 * Event carrying the document that was deleted.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentDeleted(val document: MyDocument) : FolderEvent()
