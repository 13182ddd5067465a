/*
 * Runs the image-to-PDF flow: it shows a progress dialog and totals the selected images' sizes on
 * the IO dispatcher. It then checks storage for that total and shows either the save dialog with
 * an analytics event or an OK dialog.
 */
package app.imagetopdf

import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import app.pdf3.showOkDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger3

suspend fun convertToPdfCoroutine(activity: SelectedImagesActivity) {
    try {
        activity.showProgressDialog()
        val totalSize = withContext(Dispatchers.IO) {
            pdfBuildCoroutine(activity)
        }

        // Zero comes back when no images are selected or their sizes add up to zero, and in both
        // cases the failure text is passed to saveWithNameSuspend instead of going on.
        if (totalSize == 0L) {
            activity.loadPremiumState()
            val failedToCreateFileStr = activity.getString(R.string.failed_to_create_pdf_file)
            withContext(Dispatchers.Main) {
                activity.saveWithNameSuspend(failedToCreateFileStr)
            }
            return
        }

        val storageCheck = withContext(Dispatchers.IO, StorageCheckSuspend(totalSize, activity, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Boolean)

        activity.loadPremiumState()
        if (storageCheck) {
            activity.showSaveDialog()
            // The event name depends on which screen opened the activity.
            val eventTag = if (activity.sourceScreen == "toolsActivity" || activity.sourceScreen == "mergePdfIntentActivity") {
                "a_intent_image_to_pdf_done"
            } else {
                "a_top_list_img_to_pdf_done"
            }
            Logger3.logger.logEvent(eventTag)
            Logger3.logger.logMessage("User clicked on Convert to PDF btn")
        } else {
            activity.showOkDialog { }
        }
    } catch (e: java.lang.Exception) {
        // Any exception lands here, so the premium state is still loaded and a message still
        // reaches saveWithNameSuspend.
        activity.loadPremiumState()
        val errorStr = activity.getString(2131953245)
        withContext(Dispatchers.Main) {
            activity.saveWithNameSuspend(errorStr)
        }
    }
}
