/*
 * Checks the password typed into the unlock dialog and, when it opens the PDF, passes control to
 * the result screen. The input is read through AnalyticsHelper.getInputText. An empty value or a
 * failed PdfHelper.canOpenPdf check ends in a toast. A match logs success, closes the progress
 * dialog, stores the file and the entered text on the activity, and shows the lock/unlock ad,
 * whose callback opens UnlockResultedActivity.
 */
package app.pdf.unlockresult

import app.pdf3.showLockUnlockAd
import app.analytics.AnalyticsHelper
import app.callbacks.FeatureFlags
import app.logging.Logger3
import app.model.ImageItem
import app.pdf3.PdfHelper
import app.pdf3.dismissDialogIfAttached
import app.task.AppDialog
import app.ui.AppUtils
import app.ui.binding.TextFieldBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.utils.EventsTree

class PasswordValidationTask(
    private val binding: TextFieldBinding,
    private val activity: UnlockPdfMainActivity,
    private val password: String,
    private val progressDialog: AppDialog,
    private val pdfModel: ImageItem
) {
    fun run() {
        // Nothing runs while FeatureFlags.enabled is false, and resetFlagDelayed is called before
        // any work is done; the close and search buttons use the same gate.
        if (FeatureFlags.enabled) {
            FeatureFlags.resetFlagDelayed()
            Logger3.logger.logEvent("a_top_list_unlock_done")
            Logger3.logger.logMessage("will be logged upon when user clicked on unlock button after selecting a file to unlock")
            
            val trimmedText = AnalyticsHelper.getInputText(binding.inputField)
            if (trimmedText.isEmpty()) {
                activity.run {
                    AppUtils.showCustomToast(
                        this,
                        getString(R.string.no_password_entered_please_enter_password_to_unlock),
                        true
                    )
                }
            } else {
                // Both the constructor's password and the entered text go to canOpenPdf, but only
                // the entered text is kept on the activity afterwards.
                if (PdfHelper.canOpenPdf(activity, password, trimmedText)) {
                    AnalyticsHelper.trackEvent(
                        entryPoint = "entry_point_name",
                        entryPointValue = "unlock_pdf_main_screen",
                        firebaseEventName ="a_password_removed_success",
                        eventTree = EventsTree
                    )
                    progressDialog.dismissDialogIfAttached()

                    // These two fields must be set before showLockUnlockAd, because
                    // UnlockListCallback in mode 1 reads factory and passwordInput when it builds
                    // the Intent for the result screen.
                    activity.factory = pdfModel
                    activity.passwordInput = trimmedText
                    activity.showLockUnlockAd("reader_screen",
                        "unlock_pdf_dialog_ok_press",
                        "unlock_screen",
                        false,
                        UnlockListCallback(activity, 1)
                    )
                } else {
                    activity.run {
                        AppUtils.showCustomToast(
                            this,
                            getString(R.string.incorrect_password_please_try_again),
                            true
                        )
                    }
                }
            }
        }
    }
}
