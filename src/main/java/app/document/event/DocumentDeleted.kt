/*
 * Event that carries the document which was deleted.
 */
package app.document.event

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentDeleted(
    val document: MyDocument,
) : DocumentEvent()
