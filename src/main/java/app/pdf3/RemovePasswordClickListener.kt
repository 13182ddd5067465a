/*
 * Handles the OK tap in the remove-password popup. It logs the tap, rejects a blank password and
 * checks the password against the PDF. On success it closes the dialog and routes through the
 * lock/unlock ad to OpenResultActivity in mode 1.
 */
package app.pdf3

import android.view.View
import app.callbacks.FeatureFlags
import app.analytics.AnalyticsHelper
import app.logging.Logger3
import app.model.ImageItem
import app.task.AppDialog
import app.ui.AppUtils
import app.ui.binding.TextFieldBinding
import app.ui.flow.StringUtils
import androidx.appcompat.app.AppCompatActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree

class RemovePasswordClickListener(
    private val entryPointName: String,
    private val popupBinding: TextFieldBinding,
    private val host: AppCompatActivity,
    private val filePath: String,
    private val dialog: AppDialog,
    private val reloadOnSuccess: Boolean,
    private val fileEntry: ImageItem,
    private val isLocked: Boolean,
    private val showToast: Boolean,
    private val source: String?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The body runs only while the shared click flag is true. A tap while it is false does
        // nothing.
        FeatureFlags.isClickEnabled.takeIf { it }?.let {
            FeatureFlags.resetFlagDelayed()
            StringUtils.logEvent(
                "entry_point_name" to entryPointName,
                EventsTree,
                "a_remove_password_popup_ok_tap"
            )
            Logger3.tag("a_others_unlock_done").e("will be logged upon when user clicked on unlock button after selecting a file to unlock")
            val password = AnalyticsHelper.getText(popupBinding.inputField)
            // A blank password shows a toast and returns. The dialog stays open so the user can
            // type again.
            if (password.length == 0) {
                AppUtils.showCustomToast(host, host.getString(R.string.password_cannot_be_blank), true)
                return
            }
            val pendingFilePaths = PdfHelper.pendingFiles
            // This branch is the only place where the dialog is dismissed. showLockUnlockAd gets
            // reloadOnSuccess as showAd, and OpenResultActivity is the callback that runs when the
            // ad closes.
            if (isPdfPasswordCorrect(host, filePath, password)) {
                EventsTree.trackEvent(
                    "a_password_removed_success",
                    mapOf("entry_point_name" to entryPointName)
                )
                dialog.dismiss()
                val onClose = OpenResultActivity(host, host, fileEntry, password, isLocked, showToast, source, 1)
                host.showLockUnlockAd(entryPointName, onClose = onClose, showAd = reloadOnSuccess)
                // This return exits onClick itself, because let is inline, so the failure toast
                // below is skipped.
                return
            }
            // A wrong password leaves the dialog open for another try.
            AppUtils.showCustomToast(host, host.getString(R.string.failed_to_remove_password), true)
        }
    }
}
