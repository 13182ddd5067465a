/*
 * Handles the OK tap in the set-password popup. It logs the tap and rejects a blank password.
 * Otherwise it closes the dialog and routes through the lock/unlock ad to OpenResultActivity in
 * mode 0.
 */
package app.pdf3

import android.view.View
import app.callbacks.FeatureFlags
import app.analytics.AnalyticsHelper
import app.logging.Logger3
import app.model.ImageItem
import app.task.AppDialog
import app.ui.AppUtils
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.flow.StringUtils
import androidx.appcompat.app.AppCompatActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree

class SetPasswordClickListener(
    private val entryPointName: String,
    private val popupBinding: EditTextBinding,
    private val host: AppCompatActivity,
    private val dialog: AppDialog,
    private val reloadOnSuccess: Boolean,
    private val fileEntry: ImageItem,
    private val isEncrypted: Boolean,
    private val showToast: Boolean,
    private val source: String?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The body runs only while the shared click flag is true. That flag is reset with a delay,
        // so quick repeat taps are ignored.
        FeatureFlags.isClickEnabled.takeIf { it }?.let {
            FeatureFlags.resetFlagDelayed()
            StringUtils.logEvent(
                "entry_point_name" to entryPointName,
                EventsTree,
                "a_set_password_popup_ok_tap"
            )
            Logger3.tag("a_others_lock_done").e("will be logged upon when user clicked on lock button after selecting a file to lock")
            val password = AnalyticsHelper.getText(popupBinding.inputField)
            // A blank password keeps the dialog open and shows a toast. The return leaves onClick,
            // because let is inline.
            if (password.length == 0) {
                AppUtils.showCustomToast(host, host.getString(R.string.password_cannot_be_blank), true)
                return
            }
            // Unlike the remove-password flow, nothing checks the password first, so any non-blank
            // text goes straight on.
            dialog.dismiss()
            // Mode 0 passes the new password and the isEncrypted flag to the result step, which
            // runs when the ad closes.
            val onClose = OpenResultActivity(host, host, fileEntry, password, isEncrypted, showToast, source, 0)
            host.showLockUnlockAd(entryPointName, onClose = onClose, showAd = reloadOnSuccess)
        }
    }
}
