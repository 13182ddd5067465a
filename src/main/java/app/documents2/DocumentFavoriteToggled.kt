/*
 * One-time event carrying a document after its favourite state changes.
 */
package app.documents2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentFavoriteToggled(val document: MyDocument) : PdfEvent()
