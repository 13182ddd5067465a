package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** PDF operation failed for a document. */
data class PdfDtoError(
    val document: MyDocument,
    val operation: String
) : FolderEvent()
