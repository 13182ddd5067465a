/*
 * Saves a PDF item through the activity's view model, cast to FileScanViewModel, and returns the
 * Long that loadFileItem gives back.
 */
package app.di

import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity

internal suspend fun outPdfSaveCoroutine(activity: OutSidePdfViewerActivity, pdfModel: ImageItem): Long {
    return (activity.viewModelLazy.value as app.norralix.FileScanViewModel).loadFileItem(pdfModel)
}
