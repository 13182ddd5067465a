package watermark.usecases

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File
import watermark.WatermarkPreviewer
import watermark.WatermarkedPdfExporter2
import watermark.data.WatermarkProvider

/**
 * Puts the stamped file in place of the stored single-page document (unless saveAsNew), else
 * stores it as a new document.
 */
class SaveWatermarkedFileAndInsertDocumentUseCase(private val repository: WatermarkProvider) {
    suspend operator fun invoke(
        saveAsNew: Boolean,
        lockedSourcePath: String?,
        path: String,
        name: String,
        file: File,
        folderId: String?,
        password: String?
    ): MyDocument {
        return WatermarkedPdfExporter2(
            saveAsNew, repository as WatermarkPreviewer, lockedSourcePath, path, name, file, folderId, password
        ).export()
    }
}
