package app.documents4

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** The Home tab's document list. */
data class DocumentListState(
    val documents: List<MyDocument> = emptyList(),
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
    val error: String? = null
)
