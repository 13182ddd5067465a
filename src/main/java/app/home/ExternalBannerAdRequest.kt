/*
 * Requests the external banner native ad on the home screen when ads are not removed.
 * isOfferDismissed works as a one-shot token: it is cleared before the attempt and restored when
 * the device is offline or the activity is not resumed, so a later call can retry.
 */
package app.home

import app.docs.util.getHomeTypeAd
import app.util6.AppUtils.Companion.isNetworkConnected
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isAdsRemoved

fun requestExternalBannerAd(activity: HomeActivity) {
    if (!com.bumptech.glide.e_2.h(activity) && !activity.isAdsRemoved() && activity.isOfferDismissed) {
        // Clearing the token first blocks repeat requests until something sets isOfferDismissed to
        // true again, for example action 2 of HomeActionCallback after an impression.
        activity.isOfferDismissed = false

        if (!com.bumptech.glide.e_2.h(activity) &&
            activity.isNetworkConnected() &&
            activity.isResumed
        ) {
            HomeActivity.logAds("External Banner fallback ad request ")
            val homeBinding = activity.binding

            if (!com.bumptech.glide.e_2.h(activity) && !RemoteConfigHelper.isRussianRegionScanner()) {
                 // A home type of 1 or 2 selects medium_native_ad, and any other value, such as 0,
                 // selects native_ad_selected_layout. The layout is set on the shared config
                 // before loadNativeAd so that this load uses it.
                 when (getHomeTypeAd()) {
                    1L -> AdConfigManager.EXTERNAL_BANNER_NATIVE_AD.adConfig.setNativeAdLayout(R.layout.medium_native_ad)
                    2L -> AdConfigManager.EXTERNAL_BANNER_NATIVE_AD.adConfig.setNativeAdLayout(R.layout.medium_native_ad)
                    else -> AdConfigManager.EXTERNAL_BANNER_NATIVE_AD.adConfig.setNativeAdLayout(R.layout.native_ad_selected_layout)
                }

                // Load the native ad with the correct layout via AdsManagerX
                AdsManagerX.loadNativeAd(
                    activity,
                    AdConfigManager.EXTERNAL_BANNER_NATIVE_AD,
                    homeBinding.shimmerLayout.contentLayout,
                    uniqueCallback = HomeActivityCallback(activity, 8),
                    clickCallback = CameraCallback(activity, 25),
                )
            }

        } else {
            activity.isOfferDismissed = true
        }
    }
}
