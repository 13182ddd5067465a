/*
 * Event that signals a PDF step failed for this document and option.
 */
package app.document.event

import app.options.DocumentOption
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class PdfDtoError(
    val document: MyDocument,
    val option: DocumentOption,
) : DocumentEvent()
