package app.documents4

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Asks the user to confirm deleting the selected documents and PDF files. */
data class DeleteConfirmEvent(
    val documentsToDelete: List<MyDocument>,
    val filesToDelete: List<ImageItem>
) : HomeUiEvent()
