package app.document.usecase

import app.coroutine.util.DocumentPageRepository
import app.logging.Logger3 as AppLogger
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import java.io.File

class PdfModelDeleter(private val repo: DocumentPageRepository) {
    fun deletePdfModel(model: ImageItem) {
        try {
            // Cleared while the files and the record are being removed
            HomeActivity.firstLaunchPending = false
            val file = File(model.dataPath.toString())
            if (file.exists() && file.delete()) AppLogger.d("Deleted physical PDF file: ${file.path}")
            // A thumbnail failure is logged and does not stop the record from being deleted.
            model.thumbPath?.let { path ->
                try {
                    val thumb = File(path)
                    if (thumb.exists()) { thumb.delete(); AppLogger.d("Deleted thumbnail: $path") }
                } catch (e: Exception) { AppLogger.e(e, "Error deleting thumbnail") }
            }
            // Reached even when the PDF file was already missing or could not be deleted.
            repo.localSource.scannerDao.deletePdf(model)
        } catch (e: Exception) {
            AppLogger.e(e, "Error deleting PDF")
            // Rethrown after logging so callers see the failure.
            throw e
        } finally {
            // Set to true on every exit path, whatever its value was before the call.
            HomeActivity.firstLaunchPending = true
        }
    }
}
