package app.documents3

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Folder documents loaded for sharing. */
data class ShareFolder(
    val folderId: String,
    val documents: List<MyDocument>
) : FolderEvent()
