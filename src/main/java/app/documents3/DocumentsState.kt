/*
 * Holds the full document list and the subset left after filtering.
 */
package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class DocumentsState(
    val documents: List<MyDocument>,
    val filteredDocuments: List<MyDocument>,
)
