/*
 * Requests the variant-B main native ad into the shimmer container when the user has neither
 * premium nor ads removed. isBannerShowing works as a one-shot token: it is cleared before the
 * attempt and restored when offline or not resumed. HomeActionCallback action 0 sets it again
 * after a native impression.
 */
package app.home

import app.logging.Logger3
import app.util6.AppUtils.Companion.isNetworkConnected
import app.pdf3.HomeClickAction
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium

fun requestVariantBAd(activity: HomeActivity) {
    if (!activity.isPremium() && !activity.isAdsRemoved() && activity.isBannerShowing) {
        activity.isBannerShowing = false

        if (!activity.isPremium() &&
            isNetworkConnected(activity) &&
            activity.isResumed
        ) {
            // When a banner is already loaded, the token stays cleared and nothing is requested.
            // Later calls then stop at the first check until the token is set again.
            if (activity.isBannerLoaded) {
                Logger3.d(
                    "return in case of variant b when banner ad is loaded, from: ${activity.homeSource}"
                )
                return // Exit if banner ad already loaded
            }

            Logger3.d("native ad requested in case of variant b, from: ${activity.homeSource}")

            if (!activity.isPremiumUser()) {
                HomeActivity.logAds("Varient B Ad request ")
                val homeBinding = activity.binding

                if (!activity.isPremium() && !RemoteConfigHelper.isRussianRegionScanner()) {
                    // The layout is fixed on the shared config before loadNativeAd reads it.
                    AdConfigManager.MAIN_NATIVE_AD_VARIANT_B.adConfig.setNativeAdLayout(R.layout.medium_native_ad)
                    // Load the native ad with the correct layout via AdsManagerX
                    AdsManagerX.loadNativeAd(
                        activity,
                        AdConfigManager.MAIN_NATIVE_AD_VARIANT_B,
                        homeBinding.shimmerBinding.flAd,
                        uniqueCallback = HomeActivityCallback(activity, 3),
                        clickCallback = HomeClickAction(activity, 12),
                    )
                }
            }
        } else {
            activity.isBannerShowing = true
        }
    }
}
