/*
 * Runnable that performs one of two UI actions on the activity, picked by mode.
 */
package app.removeads.ui

import app.pdf3.runIfNotDestroyed
import android.view.View
import android.widget.Toast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.iap.removeAds.RemoveAdsActivity

class RemoveAdsTask(
    private val activity: RemoveAdsActivity,
    private val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Mode 0 shows a short premium-activated toast.
                Toast.makeText(
                    activity,
                    activity.getString(R.string.premium_activated),
                    Toast.LENGTH_SHORT
                ).show()
            }

            else -> {
                // Any mode other than 0 makes the price banner visible, but only while the
                // activity is not destroyed.
                activity.runIfNotDestroyed() {
                    activity.binding.priceBanner.visibility = View.VISIBLE
                }
            }
        }
    }
}
