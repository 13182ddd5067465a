package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Selected documents were deleted. */
data class SelectedDocumentsDeleted(
    val documents: List<MyDocument>
) : FolderEvent()
