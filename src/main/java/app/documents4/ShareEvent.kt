package app.documents4

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Opens the move-to-folder screen for the documents; mode is the folder they are in now. */
data class ShareEvent(
    val documentsToShare: List<MyDocument>,
    val mode: String?
) : HomeUiEvent()
