/*
 * Locks in the newly protected PDF's record: the original document goes to prefetchCoroutine, the
 * new item is saved through scannerCoroutine on the IO dispatcher and keeps the id it returns,
 * then the original's thumbnail file is deleted.
 */
package app.sytafen.result

import app.model.ImageItem
import app.logging.Logger3 as PdfHelper
import app.scanner.flow.prefetchCoroutine
import app.scanner.flow.scannerCoroutine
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
    val oldPdf = activity.pdfModel
    if (oldPdf != null) {
        withContext(Dispatchers.IO) { prefetchCoroutine(activity.scannerViewModel, oldPdf) }
    }

    newImageItem.passwordProtected = 1
    // The result must be a Long; any other value throws ClassCastException here, before the
    // thumbnail is touched.
    val insertedItemId = withContext(Dispatchers.IO) { scannerCoroutine(activity.scannerViewModel, newImageItem) } as Long
    newImageItem.itemId = insertedItemId.toInt()
    // A null pdfModel or thumbPath becomes the text "null", so deletion happens only if a file by
    // that name exists.
    val thumbPath = activity.pdfModel?.thumbPath.toString()
    try {
        val imageThumbnailFile = File(thumbPath)
        if (imageThumbnailFile.exists()) {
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
