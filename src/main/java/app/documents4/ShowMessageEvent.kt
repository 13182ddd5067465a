package app.documents4

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Sent after the selected documents and files were deleted. */
data class ShowMessageEvent(
    val documents: List<MyDocument>,
    val items: List<ImageItem>
) : HomeUiEvent()
