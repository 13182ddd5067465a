/*
 * Dismisses CroppingFragment's progress dialog if it is attached, then shows the filter
 * retry-later message as a custom toast.
 */
package app.filter

import android.content.Context
import app.pdf3.dismissDialogIfAttached
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R

class ToastSender(
    private val owner: CroppingFragment,
    private val context: Context
) {

    fun send() {
        owner.progressDialog.dismissDialogIfAttached()
        val msg = owner.getString(R.string.filter_error_retry_later)
        AppUtils.showCustomToast(context, msg, false)
    }
}
