/*
 * Shows the unlock-failed message as a custom toast and then closes the activity.
 */
package app.pdf.unlockresult

import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity

fun showErrorAndFinish(activity: UnlockResultedActivity) {
    AppUtils.showCustomToast(activity, activity.getString(R.string.unlock_failed_please_try_again), true)
    activity.finish()
}
