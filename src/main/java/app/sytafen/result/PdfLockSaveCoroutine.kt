/*
 * Runs when the user confirms a password for the selected PDF. An empty password shows a toast and
 * keeps the dialog open. Otherwise the dialog is dismissed, the item and password are stored on
 * the activity, and a lock ad is shown. That ad's close callback, PdfLockMainCallback with index
 * 6, opens the result screen using those stored values.
 */
package app.sytafen.result

import app.callbacks.FeatureFlags
import app.model.ImageItem
import app.pdf3.dismissDialogIfAttached
import app.pdf3.showLockUnlockAd
import app.task.AppDialog
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.showCustomToast
import app.util.AppUtils
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import timber.log.Timber

suspend fun pdfLockSaveCoroutine(
    binding: EditTextBinding,
    passwordDialog: AppDialog,
    path: ImageItem,
    activity: PdfLockMainActivity
) {

    if (FeatureFlags.shouldProceed) {
        AppUtils.resetFlagDelayed()
        // In Timber a tag set this way applies only to the next log call, which is the line below.
        Timber.tag("a_top_list_lock_done")
        Timber.e("will be logged upon when user clicked on lock button after selecting a file to lock")

            val newPassword = binding.passwordEt.text.toString()

            if (newPassword.isEmpty()) {
                activity.showCustomToast(activity.getString(2131952057), true)
            } else {
                passwordDialog.dismissDialogIfAttached()
                // These must be assigned before showLockUnlockAd, because the close callback reads
                // them.
                activity.lockHelper = path
                activity.searchQuery = newPassword
                activity.showLockUnlockAd(
                    "reader_screen",
                    "lock_pdf_dialog_ok_press", "lock_screen",
                    onClose = PdfLockMainCallback(activity, 6)
                )

            }

    }
}
