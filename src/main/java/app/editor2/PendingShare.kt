package app.editor2

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Share request for a document, kept until it is handled. */
data class PendingShare(
    val document: MyDocument,
    val watermarkAfterSave: Boolean,
    val watermarkTargetFilePath: String?
)
