/*
 * Event carrying the document whose favorite state was toggled, compared by value.
 */
package app.error

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentFavoriteToggled(val document: MyDocument) : AppError()
