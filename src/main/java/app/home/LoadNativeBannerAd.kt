/*
 * Requests a native ad into the home activity's ad container as an external banner fallback,
 * logging the request first. Loading is skipped when com.bumptech.glide.e_2.h(activity) is true or
 * RemoteConfigHelper.isRussianRegionScanner() returns true. Otherwise the shared ad config's
 * native layout is chosen and set, then the load starts.
 */
package app.home

import app.docs.util.getHomeTypeAd
import app.splash.ActivityCallback
import app.ui.binding.ActivityBinding
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper

class LoadNativeBannerAd(private val activity: HomeActivity, private val showFallback: Boolean) {
    operator fun invoke() {
        HomeActivity.logAds("External Banner fallback ad native requested")
        val homeActivity = this.activity
        val activityBinding = homeActivity.binding.shimmerBinding as ActivityBinding
        if (!com.bumptech.glide.e_2.h(homeActivity) && !RemoteConfigHelper.isRussianRegionScanner()) {
            val adConfigManager = AdConfigManager.instance
            val adLayoutState = adConfigManager.layoutState
            // A home ad type of 0 selects _ad_unified97; any other value selects _ad_unified99.
            val layoutId = if (getHomeTypeAd() == 0L) {
                R.layout._ad_unified97
            } else {
                R.layout._ad_unified99
            }
            adLayoutState.setNativeAdLayout(layoutId)
            // The loader receives the same config manager whose layout state was just set, plus a
            // callback carrying showFallback and the activity.
            AdsManagerX.loadNativeAd(homeActivity, adConfigManager, activityBinding.adContainer, null, ActivityCallback(this.showFallback, this.activity), null, DelayedAction(this.activity, 2), null)
        }
    }
}
