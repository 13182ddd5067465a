package app.documents4

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** The Home lists' selection: the ids and rows picked on each list, their count and select-all. */
data class FolderUiState(
    val isSelectionMode: Boolean = false,
    val selectedDocumentIds: Set<String> = emptySet(),
    val selectedPdfIds: Set<String> = emptySet(),
    val selectedCount: Int = 0,
    val isAllSelected: Boolean = false,
    val selectedDocuments: List<MyDocument> = emptyList(),
    val selectedPdfs: List<ImageItem> = emptyList()
)
