/*
 * Sets the premium billing period from the exit-paywall popup's plan type, then passes the Remote
 * Config threshold JSON to CroppingHelper.
 */
package app.home

import android.util.Log
import app.pdf3.CroppingHelper
import app.pdf3.PlanType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/** Picks the exit-paywall billing period and loads the feature suggestion thresholds from Firebase Remote Config. */
internal fun HomeActivity.loadFeatureSuggestion() {
    // Only the exact string "annual" selects YEAR; any other value, including different casing or
    // an empty string, falls back to MONTH.
    premiumViewModel.billingPeriod = if (remoteConfigManager.config.exitPaywallDiscountPopup.planType == "annual") PlanType.YEAR else PlanType.MONTH


    // Any exception from reading or applying the thresholds is logged and swallowed, so it never
    // reaches the caller.
    try {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val thresholdJson = remoteConfig.getString("show_feature_suggestion_popup_thresholds")
        // An empty string skips applying anything, and only the debug log runs.
        if (thresholdJson.isNotEmpty()) {
            CroppingHelper.applyRemoteThresholds(thresholdJson)
        } else {
            Log.d("FeatureSuggestion", "Using default thresholds")
        }
    } catch (e: Exception) {
        Log.e("FeatureSuggestion", "Error loading thresholds from Remote Config", e)
    }
}
