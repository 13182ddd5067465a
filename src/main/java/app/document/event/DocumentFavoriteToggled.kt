/*
 * Event that carries the document whose favorite flag was toggled.
 */
package app.document.event

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentFavoriteToggled(
    val document: MyDocument,
) : DocumentEvent()
