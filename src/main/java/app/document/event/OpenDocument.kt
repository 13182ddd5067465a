/*
 * Event that carries the document to be opened.
 */
package app.document.event

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class OpenDocument(
    val document: MyDocument,
) : DocumentEvent()
