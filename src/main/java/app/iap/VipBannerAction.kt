/*
 * Holds the two actions VipBannerController gives its banner. Mode 0 is the banner's click
 * handler. Any other mode, which the controller passes to the countdown as mode 1, posts a
 * DispatchRunnable built from 1, the activity and the controller to the UI thread.
 */
package app.iap

import androidx.fragment.app.FragmentActivity
import app.pdf3.DispatchRunnable
import app.pdf3.NetworkUtils
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R

class VipBannerAction(
    val activity: FragmentActivity,
    val controller: VipBannerController,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // When offline, only a toast appears and the controller's click callback is not
                // called.
                if (!NetworkUtils.isInternetAvailable) {
                    AppUtils.showCustomToast(activity, activity.getString(R.string.msg_no_network), true)
                } else {
                    (controller.onVipBannerClick)()
                }
            }
            else -> {
                activity.runOnUiThread(
                    DispatchRunnable(
                        1,
                        activity,
                        controller,
                    ),
                )
            }
        }
    }
}
