/*
 * Event that pairs a document with the DocumentOption to handle for it.
 */
package app.document.event

import app.options.DocumentOption
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class HandleDocumentMoreOption(
    val document: MyDocument,
    val option: DocumentOption,
) : DocumentEvent()
