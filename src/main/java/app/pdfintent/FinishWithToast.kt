package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

/**
 * Waits the finish delay, shows the success toast, then closes; called when saving reports an
 * error.
 */
suspend fun finishWithToast(activity: ToolsActivity) {
    ToolsActivity.delayBeforeFinish(activity)
    val successMessage = activity.getString(R.string.msg_PDF_extracted_successfully)
    AppUtils.showCustomToast(activity, successMessage, true)
    activity.finish()
}
