package app.documents3

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** PDF ready for the given operation. */
data class PdfDtoReady(
    val document: MyDocument,
    val pdf: ImageItem,
    val operation: String
) : FolderEvent()
