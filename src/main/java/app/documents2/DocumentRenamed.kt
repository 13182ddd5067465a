/*
 * One-time event carrying a document after it has been renamed.
 */
package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentRenamed(val document: MyDocument) : PdfEvent()
