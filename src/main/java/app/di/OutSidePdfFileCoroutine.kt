/*
 * Generates a thumbnail for the file at activity.filePath, stores its path on the item, then
 * passes the item to remove on the view model cast to FileScanViewModel; OutSidePdfFileCoroutine
 * wraps this call as a suspend block that takes a CoroutineScope.
 */
package app.di

import app.docs.util.PdfThumbnailer
import app.norralix.FileScanViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import java.io.File

internal suspend fun outSidePdfFileCoroutine(activity: OutSidePdfViewerActivity, pdfModel: ImageItem) {
    // withContext moves thumbnail generation onto the IO dispatcher and resumes on the caller's
    // context when it returns.
    val thumbPath = withContext(Dispatchers.IO) { PdfThumbnailer(this, activity.filePath.toString(), activity, null) { }.generate() }
    pdfModel.thumbPath = thumbPath.toString()
    (activity.viewModelLazy.value as FileScanViewModel).remove(pdfModel)
}

/** The block that [PdfPermissionCoroutine] launches: [outSidePdfFileCoroutine] on the item. */
class OutSidePdfFileCoroutine(
    private val activity: OutSidePdfViewerActivity,
    private val pdfModel: ImageItem,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The received scope is not used; the work runs in whichever coroutine invokes the block.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = outSidePdfFileCoroutine(activity, pdfModel)
}
