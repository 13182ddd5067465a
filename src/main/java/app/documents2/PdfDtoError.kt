/*
 * Event sent when no first-page PDF could be produced for the requested operation.
 */
package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class PdfDtoError(val document: MyDocument, val operation: String) : PdfEvent()
