/*
 * Routes Google Mobile Ads listener callbacks to either a BannerAdManager or a NativeAdLoader2
 * owner, chosen by an integer kind fixed at construction. Each callback branches on that kind and
 * casts the untyped owner back to its class. It then updates the owner's flags and optional
 * LiveData fields, writes a log line and an analytics event, and notifies the owner's analytics
 * tracker. Impressions also attach paid-event tracking to the ad view or native ad.
 */
package com.hm.admanagerx

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.hm.admanagerx.adjust.attachPaidEventListener

/**
 * Ad listener shared by the banner and the native loader; [kind] selects which owner it reports to.
 */
class AdEventListener private constructor(
    val kind: Int,
    val configManager: AdConfigManager,
    val owner: Any,
    val adTag: String
) : AdListener() {

    /**
     * The primary constructor is private, so these two overloads are the only way in, and each
     * pairs its kind with the matching owner type; that pairing is what keeps the casts in the
     * callbacks below from failing.
     */
    constructor(owner: BannerAdManager, configManager: AdConfigManager, adTag: String) :
        this(KIND_BANNER, configManager, owner, adTag)

    constructor(configManager: AdConfigManager, owner: NativeAdLoader2, adTag: String) :
        this(KIND_NATIVE, configManager, owner, adTag)

    override fun onAdLoaded() {
        // Only banners react to a load here; for the native kind this callback does nothing beyond
        // the base-class call.
        when (kind) {
            KIND_BANNER -> {
                super.onAdLoaded()
                val owner = owner as BannerAdManager
                owner.loaded = true
                owner.loadedLiveData?.k(owner.adView)
                // Banner event names join the owner's config name with this listener's ad type, so
                // with name "home" and adType "banner" this logs "home_banner Ad loaded" and the
                // event below becomes "home_banner_loaded".
                logError("${owner.mAdConfigManager.name}_${configManager.adConfig.adType} Ad loaded", "BannerAdsLoaderX")
                logEvent2(owner.application, "${owner.mAdConfigManager.name}_${configManager.adConfig.adType}_loaded")
                owner.analyticsTracker.trackAdLoaded()
            }

            else -> super.onAdLoaded()
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            KIND_BANNER -> {
                super.onAdFailedToLoad(adError)
                val owner = owner as BannerAdManager
                // Cleared on failure so the flag follows the outcome of the most recent load
                // rather than staying true from an earlier success.
                owner.loaded = false
                owner.errorLiveData?.k(adError.message)
                logError("${owner.mAdConfigManager.name}_${configManager.adConfig.adType}_Ad failed ${adError.message}", "BannerAdsLoaderX")
                logEvent2(owner.application, "${owner.mAdConfigManager.name}_${configManager.adConfig.adType}_failed")
                owner.analyticsTracker.trackAdLoadFailed()
            }

            else -> {
                // The native branch skips the base-class call and builds its event name from this
                // listener's own configManager rather than from the owner's.
                val owner = owner as NativeAdLoader2
                logError(adError.toString(), "NativeAdLoaderX")
                logEvent2(owner.application, "${configManager.name}_${configManager.adConfig.adType}_failed")
                owner.errorLiveData?.k(adError.message)
                owner.analyticsTracker.trackAdLoadFailed()
            }
        }
    }

    override fun onAdImpression() {
        when (kind) {
            KIND_BANNER -> {
                super.onAdImpression()
                val owner = owner as BannerAdManager
                // Both paid-event hooks are skipped when the banner has no view, but the
                // impression callback, flag and tracker still run.
                owner.adView?.trackPaidEvent(owner.application)

                owner.adView?.let { view ->
                    view.attachPaidEventListener(adTag, "Banner_Ad", configManager.name)
                }
                owner.impressionLiveData?.k(Unit)
                logError("${owner.mAdConfigManager.name}_${configManager.adConfig.adType} Ad Impression", "BannerAdsLoaderX")
                logEvent2(owner.application, "${owner.mAdConfigManager.name}_${configManager.adConfig.adType}_impression")
                owner.impressed = true
                owner.analyticsTracker.trackAdImpression()
            }

            else -> {
                super.onAdImpression()
                val owner = owner as NativeAdLoader2
                logEvent2(owner.application, "${configManager.name}_${configManager.adConfig.adType}_impression")
                logError("${configManager.name}_${configManager.adConfig.adType} onAdImpression", "NativeAdLoaderX")
                owner.impressed = true
                owner.nativeAd?.trackPaidEvent(owner.application)
                // With no native ad, neither paid-event hook is attached, while the impression
                // flag, LiveData and tracker are still updated.
                if (owner.nativeAd != null) {
                    owner.nativeAd?.attachPaidEventListener(adTag, "Native_Ad", configManager.name)
                }
                owner.impressionLiveData?.k(Unit)
                owner.analyticsTracker.trackAdImpression()
            }
        }
    }

    override fun onAdClicked() {
        when (kind) {
            KIND_BANNER -> {
                super.onAdClicked()
                val owner = owner as BannerAdManager
                owner.clickLiveData?.k(Unit)
                logError("${owner.mAdConfigManager.name}_${configManager.adConfig.adType} onAdClicked", "BannerAdsLoaderX")
                logEvent2(owner.application, "${owner.mAdConfigManager.name}_${configManager.adConfig.adType}_clicked")
                owner.analyticsTracker.trackAdClicked()
            }

            else -> {
                super.onAdClicked()
                val message = "${configManager.name}_${configManager.adConfig.adType} onAdClicked"
                val owner = owner as NativeAdLoader2
                logError(message, "NativeAdLoaderX")
                logEvent2(owner.application, "${configManager.name}_${configManager.adConfig.adType}_clicked")
                owner.clickLiveData?.k(Unit)
                owner.analyticsTracker.trackAdClicked()
            }
        }
    }

    /**
     * The values only need to differ; the callbacks match on the banner value, and any other value
     * takes the native branch.
     */
    private companion object {
        const val KIND_BANNER = 0
        const val KIND_NATIVE = 1
    }
}
