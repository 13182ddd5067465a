/*
 * Ends a single-file run with the extracted-successfully toast after the finish delay. With
 * several files it instead advances retryCount and relaunches the pending action.
 */
package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

suspend fun countAndFinish(activity: ToolsActivity) {
    if (activity.selectedFileCount == 1) {
        ToolsActivity.delayBeforeFinish(activity)
        val message = activity.getString(R.string.msg_PDF_extracted_successfully)
        AppUtils.showCustomToast(activity, message, true)
        activity.finish()
        return
    }
    activity.retryCount++
    activity.launchPendingAction()
}
