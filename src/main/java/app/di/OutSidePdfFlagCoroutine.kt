/*
 * Completes an outside PDF item according to flag; either branch ends by passing the item to
 * remove on the view model, cast to FileScanViewModel.
 */
package app.di

import app.docs.util.PdfThumbnailer
import app.norralix.FileScanViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import java.io.File

internal suspend fun outSidePdfFlagCoroutine(activity: OutSidePdfViewerActivity, pdfModel: ImageItem, flag: Boolean) {
    if (!flag) {
        // When flag is false the item is marked with passwordProtected = 1 and no thumbnail is
        // generated.
        pdfModel.passwordProtected = 1
        (activity.viewModelLazy.value as FileScanViewModel).remove(pdfModel)
    } else {
        // When flag is true a thumbnail is generated from activity.filePath on Dispatchers.IO and
        // its result is kept as a string.
        val result = withContext(Dispatchers.IO) { PdfThumbnailer(this, activity.filePath.toString(), activity, null) { }.generate() }
        pdfModel.thumbPath = result.toString()
        (activity.viewModelLazy.value as FileScanViewModel).remove(pdfModel)
    }
}
