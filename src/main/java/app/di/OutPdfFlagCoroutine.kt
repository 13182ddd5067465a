/*
 * Finishes handling a PDF item for the viewer activity according to flag; either branch ends by
 * passing the item to remove on the activity's lazily created binding value.
 */
package app.di

import app.docs.util.PdfThumbnailer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

internal suspend fun outPdfFlagCoroutine(activity: OutPdfViewerActivity, pdfModel: ImageItem, flag: Boolean) {
    if (!flag) {
        // A false flag marks the item with passwordProtected = 1 and skips thumbnail generation.
        pdfModel.passwordProtected = 1
        activity.bindingLazy.value.remove(pdfModel)
    } else {
        // Thumbnail generation from activity.filePath runs on the IO dispatcher, and its result is
        // stored on the item as a string.
        val result = withContext(Dispatchers.IO) { PdfThumbnailer(this, activity.filePath.toString(), activity, null) { }.generate() }
        pdfModel.thumbPath = result.toString()
        activity.bindingLazy.value.remove(pdfModel)
    }
}
