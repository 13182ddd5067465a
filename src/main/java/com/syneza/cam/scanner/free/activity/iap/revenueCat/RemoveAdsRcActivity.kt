/*
 * Shows a subscription paywall chosen by placement and, after a purchase or restore, marks ads as
 * removed, tears down loaded ads and closes. onCreate builds the launcher with this activity as
 * its result handler, reads the placement from the intent and asks the shared Purchases instance
 * for offerings. The paywall result comes back through onActivityResult, which either runs
 * removeAdsAndFinish or simply finishes.
 */
package com.syneza.cam.scanner.free.activity.iap.revenueCat

import android.os.Bundle
import android.util.Log
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.setAdsRemoved
import com.hm.admanagerx.setIpuCount
import com.revenuecat.purchases.InternalRevenueCatAPI
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import util.MessageFormatter

@OptIn(InternalRevenueCatAPI::class)
class RemoveAdsRcActivity : LocalizationActivity(), PaywallResultHandler {

    private var paywallLauncher: PaywallActivityLauncher? = null
    /**
     * Key into the offerings map. The "placement" intent extra replaces it when present, and it is
     * reset to "remove_ads" if that extra holds null.
     */
    private var placement: String = "remove_ads"

    companion object {
        private const val zeroValue = 0
    }

    /**
     * The flag is saved before ads are destroyed. A failure in destroyAllAds is only logged, so it
     * never stops the removal from being recorded or the screen from closing.
     */
    private fun removeAdsAndFinish() {
        setAdsRemoved(this, true)
        try {
            AdsManagerX.destroyAllAds()
        } catch (e: Exception) {
            MessageFormatter.logException(e, "setUserPremium: destroyAllAds Exception ", "none")
        }
        finish()
    }

    override fun onActivityResult(result: PaywallResult) {
        Log.e("revenueCatCheck", "onActivityResult: $result", )
        when (result) {
            is PaywallResult.Purchased -> removeAdsAndFinish()
            is PaywallResult.Restored -> removeAdsAndFinish()
            is PaywallResult.Cancelled -> finish()
            is PaywallResult.Error -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        paywallLauncher = PaywallActivityLauncher(this, this)
        // Read the placement from the Intent if it exists, otherwise use the default.
        if (intent.hasExtra("placement")) {
            placement = intent.getStringExtra("placement") ?: "remove_ads"
        }

        // Resets the counter kept by setIpuCount to zero each time this screen is created.
        setIpuCount(this, zeroValue)
        Log.e("none", "onCreate: placement = $placement")

        Purchases.sharedInstance.getOfferingsWith { offerings ->
            try {
                val offering = offerings[placement]
                // Covers both a placement with no matching offering and an offering without a
                // paywall. If offerings.current is also null, nothing is launched and the activity
                // stays open with no result.
                if (offering?.paywall == null) {
                    // Fall back to the current offering when the placement has no paywall
                    offerings.current?.let {
                        paywallLauncher?.launch(it)
                    }
                    return@getOfferingsWith
                }
                paywallLauncher?.launch(offering)
            } catch (e: Exception) {
                // The paywall could not be shown; the screen stays open
            }
        }

    }
}
