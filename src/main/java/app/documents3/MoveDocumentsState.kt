/*
 * Pairs documents to move with an optional source folder id.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class MoveDocumentsState(
    val documentsToMove: List<MyDocument> = emptyList(),
    val sourceFolderId: String? = null,
)
