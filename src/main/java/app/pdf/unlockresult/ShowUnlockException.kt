/*
 * Reports a thrown unlock error, dismisses the loading dialog and then signals the failure to the
 * activity.
 */
package app.pdf.unlockresult

import app.pdf3.dismissDialogIfAttached
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity

fun showUnlockException(activity: UnlockResultedActivity, e: Exception) {
    // The exception's localized message is used when present; if it is null, the generic
    // unlock-failed string is shown instead.
    activity.showError(e.localizedMessage ?: activity.getString(R.string.unlock_failed_please_try_again))
    activity.loadingDialog.dismissDialogIfAttached()
    activity.onUnlockFailed()
}
