/*
 * Routes Play Billing connection callbacks by kind: for kind 3, a successful setup starts a
 * background product-details fetch for the held activity, and failures or disconnects are only
 * logged; other kinds ignore both callbacks.
 */
package app.exif.pdf

import androidx.lifecycle.lifecycleScope
import app.blackfriday.billing.fetchProductDetails
import app.logging.Logger3
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind selects which role this instance plays, and delegate holds the object for that role. Kind 3 is
 * here; the other kinds wait in ExifPdfWrapperPending.kt.
 */
class ExifPdfWrapper(val delegate: Any?, val kind: Int) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        when (kind) {
            3 -> {
                Logger3.e("Billing service disconnected")
                return
            }
            else -> return
        }
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        when (kind) {
            3 -> {
                // Code 0 is the billing library's OK response, and only then is delegate cast, so
                // kind 3 needs a BlackFridayIapActivity delegate.
                if (result.responseCode == 0) {
                    val activity = delegate as BlackFridayIapActivity
                    // The activity's lifecycleScope cancels the fetch if the activity is
                    // destroyed, and Dispatchers.IO keeps it off the main thread.
                    activity.lifecycleScope.launch(Dispatchers.IO) { fetchProductDetails(activity) }
                } else {
                    Logger3.e("Billing setup failed: " + result.debugMessage)
                }
                return
            }
        }
    }
}
