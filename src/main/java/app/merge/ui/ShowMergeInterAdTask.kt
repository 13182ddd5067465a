/*
 * Logs an "ad_opportunity" analytics event for the merge screen that records whether the merge
 * interstitial is already loaded, then asks the ad manager to show that interstitial. The event
 * callbacks are built from the source string and the feedback callbacks from the activity, each
 * with its own mode number.
 */
package app.merge.ui

import android.os.Bundle
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.AdConfigManager

class ShowMergeInterAdTask(private val activity: MergePdfActivity, private val source: String) {
    suspend operator fun invoke() {
        val bundle = Bundle()
        bundle.putString("ad_placement", "merge_screen")
        val adKey = AdConfigManager.MERGE_INTER_AD
        // Availability is read before showInterAd is called, so the event reports the state at the
        // moment the show is requested.
        val state = if (AdsManagerX.isInterAdLoadedAdmob(adKey)) "merge_screen_ad_available" else "merge_screen_ad_not_available"
        bundle.putString("ad_state", state)
        AppUtils.logAnalyticsEvent(activity, "ad_opportunity", bundle)
        AdsManagerX.showInterAd(
            activity,
            adKey,
            InterstitialAdEvent(source, 0),
            MergeExitFeedbackCallback(activity, 1),
            InterstitialAdEvent(source, 1),
            null,
            null,
            null,
            MergeExitFeedbackCallback(activity, 2)
        )
    }
}
