/*
 * A FolderEvent that carries one MyDocument for a favorite toggle.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentFavoriteToggled(val document: MyDocument) : FolderEvent()
