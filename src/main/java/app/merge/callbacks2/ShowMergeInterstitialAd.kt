/*
 * Logs an ad_opportunity analytics event that records whether the merge interstitial is loaded,
 * then asks AdsManagerX to show it. It passes key-bound InterstitialAdEvent callbacks and
 * activity-bound MergeAdCallback callbacks, including the one given as onProceed.
 */
package app.merge.callbacks2

import android.os.Bundle
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.AdConfigManager
import app.merge.ui.InterstitialAdEvent

suspend fun MergeWithoutAllFilesActivity.showMergeInterstitialAd(key: String) {
    val bundle = Bundle().apply {
        putString("ad_placement", "tools_merge_screen")
        // Availability is read before showInterAd runs, so ad_state reflects the moment of the
        // opportunity.
        val adState = if (AdsManagerX.isInterAdLoadedAdmob(AdConfigManager.MERGE_INTER_AD)) {
            "tools_merge_without_screen_ad_available"
        } else {
            "tools_merge_without_screen_ad_not_available"
        }
        putString("ad_state", adState)
    }
    AppUtils.logAnalyticsEvent(this, "ad_opportunity", bundle)
    AdsManagerX.showInterAd(
        this,
        AdConfigManager.MERGE_INTER_AD,
        InterstitialAdEvent(key, 2),
        MergeAdCallback(this, 3),
        InterstitialAdEvent(key, 3),
        onProceed = MergeAdCallback(this, 4)
    )
}
