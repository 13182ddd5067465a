/*
 * Waits the shared finish delay, shows the extracted-successfully toast and closes; countAndFinish
 * repeats these steps for single-file runs.
 */
package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity

suspend fun finishWithMessage(activity: ToolsActivity) {
    ToolsActivity.delayBeforeFinish(activity)
    val message = activity.getString(R.string.msg_PDF_extracted_successfully)
    AppUtils.showCustomToast(activity, message, true)
    activity.finish()
}
