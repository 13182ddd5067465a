package app.sytafen.result

import app.model.ImageItem
import app.pdf3.PdfHelper
import app.scanner.flow.PrefetchCoroutine
import app.scanner.flow.ScannerCoroutine
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [PrefetchCoroutine] on the original document, saves [newImageItem] flagged as
 * password protected and keeps its new id, then deletes the original document's
 * thumbnail file.
 */
internal suspend fun cleanThumbnail(activity: PdfLockedResultedActivity, newImageItem: ImageItem) {
    val oldPdf = activity.originalPdf
    if (oldPdf != null) {
        // This step is skipped when there is no original document, but the insert below still
        // runs.
        withContext(Dispatchers.IO) { activity.pdfViewModel().PrefetchCoroutine(oldPdf) }
    }

    newImageItem.passwordProtected = 1
    // The insert result must be a Long, otherwise the cast throws. It is narrowed to Int for the
    // id.
    val insertedItemId = withContext(Dispatchers.IO) { activity.pdfViewModel().ScannerCoroutine(newImageItem) } as Long
    newImageItem.id = insertedItemId.toInt()
    val thumbPath = activity.originalPdf?.thumbPath.toString()
    try {
        val imageThumbnailFile = File(thumbPath)
        if (imageThumbnailFile.exists()) {
            // A failed delete is only logged and not retried.
            if (imageThumbnailFile.delete()) {
                PdfHelper.log("FileUtilNew => Yeah!!.. Thumbnail is deleted from in app memory :)")
            } else {
                PdfHelper.log("FileUtilNew => Oh no thumbnail is not deleted, need to try again")
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
