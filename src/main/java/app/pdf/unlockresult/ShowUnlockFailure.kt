/*
 * Reports an unlock failure with the fixed generic message, dismisses the loading dialog and then
 * signals the failure to the activity.
 */
package app.pdf.unlockresult

import app.pdf3.dismissDialogIfAttached
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity

fun showUnlockFailure(activity: UnlockResultedActivity) {
    activity.showError(activity.getString(R.string.unlock_failed_please_try_again))
    activity.loadingDialog.dismissDialogIfAttached()
    activity.onUnlockFailed()
}
