package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Open "more options" for a document. */
data class ShowDocumentMoreOptions(
    val document: MyDocument,
) : FolderEvent()
