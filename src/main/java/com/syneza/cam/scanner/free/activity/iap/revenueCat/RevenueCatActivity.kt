/*
 * Presents the paywall for a placement and, after a purchase or restore, records premium status
 * and closes. onCreate wires the launcher with this activity as the handler and reads the
 * placement. It leaves at once when the Purchases SDK is not configured, and otherwise fetches
 * offerings. The paywall result returns through onActivityResult, which routes to setUserPremium
 * or finish.
 */
package com.syneza.cam.scanner.free.activity.iap.revenueCat

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setPremium
import com.revenuecat.purchases.InternalRevenueCatAPI
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import util.MessageFormatter
import org.koin.android.ext.android.inject

@OptIn(InternalRevenueCatAPI::class)
class RevenueCatActivity : LocalizationActivity(), PaywallResultHandler {

    private var paywallLauncher: PaywallActivityLauncher? = null

    // Editor used to store the premium status
    private val editor: SharedPreferences.Editor by inject()

    /**
     * Offerings key. The "placement" extra overrides it, and "main" is used when that extra is
     * null.
     */
    private var placement: String = "main"

    companion object{
        private const val zeroCode = 0
    }

    /**
     * commit writes the flag synchronously, so it is stored before finish runs; any other edits
     * pending in the injected editor are written with it. An exception from destroyAllAds is only
     * logged and does not stop the activity from closing.
     */
    private fun setUserPremium(){
        Log.e("none","setUserPremium: called")
        setPremium()
        editor.putBoolean("is_premium", true)
        editor.commit()
        try {
            AdsManagerX.destroyAllAds()
        } catch (e: Exception) {
            MessageFormatter.logException(e, "setUserPremium: splash subscription destroyAllAds exception: ", "none")
        }
        finish()
    }
    override fun onActivityResult(result: PaywallResult) {
        Log.e("revenueCatCheck", "onActivityResult: $result")
        when (result) {
            is PaywallResult.Purchased -> setUserPremium()
            is PaywallResult.Restored -> setUserPremium()
            is PaywallResult.Cancelled -> finish()
            is PaywallResult.Error -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        paywallLauncher = PaywallActivityLauncher(this, this)

        // Read the placement from the Intent if it exists, otherwise use the default.
        if (intent.hasExtra("placement")) {
            placement = intent.getStringExtra("placement") ?: "main"
        }

        if (!Purchases.isConfigured) {
            // zeroCode equals Activity.RESULT_CANCELED, so the caller sees a cancelled result.
            setResult(zeroCode)
            finish()
            return
        }
        Log.e("none","onCreate: placement = $placement")

        Purchases.sharedInstance.getOfferingsWith(onSuccess = { offerings ->
            /*Listens for server result*/
            try {
                val offering = offerings[placement]
                // Unlike the remove-ads screen, there is no fallback to the current offering. A
                // missing offering or paywall leaves this activity open with nothing shown, and
                // fetch errors in onError are ignored the same way.
                if (offering?.paywall == null) {
                    return@getOfferingsWith
                }
                paywallLauncher?.launch(offering)
            } catch (e: Exception) {
                Log.e("none","exception onCreate: = $e")
            }

        }, onError = {/*Listens for server error*/
        })

    }
}
