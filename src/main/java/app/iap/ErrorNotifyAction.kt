/*
 * When invoked, shows one of two toasts chosen by the kind given to the constructor. Any kind
 * other than 0 falls to the offline message, which goes through AppUtils.showCustomToast instead
 * of a plain Toast.
 */
package app.iap

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.syneza.cam.scanner.free.R
import app.ui.AppUtils

class ErrorNotifyAction : Function0<Unit> {
    private val context: FragmentActivity
    // 0 shows the purchase error toast, 1 shows the offline toast
    private val kind: Int

    constructor(context: FragmentActivity, kind: Int) {
        this.context = context
        this.kind = kind
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                // Any exception from building or showing this toast is swallowed, so the caller
                // never sees it.
                try {
                    Toast.makeText(context, context.getString(R.string.unable_to_process_purchase_error_occurred), Toast.LENGTH_SHORT).show()
                } catch (exception: Exception) {
                }
                return
            }
            else -> {
                AppUtils.showCustomToast(context, context.getString(R.string.optimize_ads_you_offline_please_check), true)
                return
            }
        }
    }
}
