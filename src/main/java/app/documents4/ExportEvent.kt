package app.documents4

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** Exports (shares) the selected documents and PDF files. */
data class ExportEvent(
    val documentsToExport: List<MyDocument>,
    val filesToExport: List<ImageItem>
) : HomeUiEvent()
