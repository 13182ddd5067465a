package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Selection snapshot: selected ids and documents, a separately stored count, and a select-all
 * flag.
 */
data class SelectionState(
    val isSelectionMode: Boolean,
    val selectedDocumentIds: Set<String>,
    val selectedDocumentCount: Int,
    val isSelectAll: Boolean,
    val selectedDocuments: List<MyDocument>
)
