/*
 * One-time event carrying a favourite document after it has been deleted.
 */
package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentDeleted(val document: MyDocument) : PdfEvent()
