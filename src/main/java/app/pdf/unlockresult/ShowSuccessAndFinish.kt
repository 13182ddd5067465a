/*
 * Shows the unlock-success message as a custom toast and then closes the activity.
 */
package app.pdf.unlockresult

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity

fun showSuccessAndFinish(activity: UnlockResultedActivity) {
    AppUtils.showCustomToast(activity, activity.getString(R.string.unlock_success_line_1), true)
    activity.finish()
}
