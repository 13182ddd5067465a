/*
 * Event that carries a document after it has been renamed.
 */
package app.document.event

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentRenamed(
    val document: MyDocument,
) : DocumentEvent()
