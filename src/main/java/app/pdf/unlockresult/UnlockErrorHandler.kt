/*
 * Reports a failure from the storage check or the unlock step: the exception is logged, the
 * progress dialog is dismissed if it is attached, and a generic something-went-wrong toast is
 * shown on the activity.
 */
package app.pdf.unlockresult

import app.logging.Logger3
import app.pdf3.dismissDialogIfAttached
import app.task.AppDialog
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity

class UnlockErrorHandler(
    private val error: Exception,
    private val progressDialog: AppDialog,
    private val activity: UnlockPdfMainActivity
) {
    fun handle() {
        Logger3.logger.logError(error,"Error occurred while checking storage or performing task.")
        progressDialog.dismissDialogIfAttached()
        activity.run {
            AppUtils.showCustomToast(this, getString(R.string.something_went_wrong), true)
        }
    }
}
