/*
 * Shows the already-encrypted message as a custom toast and closes the activity.
 */
package app.pdfintent

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity

suspend fun mergePdfFinishCoroutine2(activity: MergePdfIntentActivity) {
    val string = activity.getString(R.string.pdf_is_already_encrypted)
    AppUtils.showCustomToast(activity, string, true)
    activity.finish()
}
