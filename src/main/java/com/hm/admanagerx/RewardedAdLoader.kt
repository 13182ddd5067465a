package com.hm.admanagerx

import android.app.Application
import android.app.Dialog
import androidx.lifecycle.T_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker

class RewardedAdLoader(
    private val context: Application
) {

    var rewardedAd: com.google.android.gms.ads.rewarded.RewardedAd? = null
    var isLoading = false
    var loadingDialog: Dialog? = null

    lateinit var adConfigManager: com.hm.admanagerx.AdConfigManager
    lateinit var adConfig: com.hm.admanagerx.AdConfig

    var lastLoadOnCount = 1L
    var sessionCount = 1L

    var onAdLoaded: T_2<Unit>? = null
    var onAdFailed: T_2<Unit>? = null
    var onImpression: T_2<Unit>? = null
    var onDismissed: T_2<Unit>? = null
    var onClosed: T_2<Unit>? = null
    var onShown: T_2<Unit>? = null
    private val analyticsTrackerLazy = lazy { AdAnalyticsTracker(context) }
    val analyticsTracker: AdAnalyticsTracker
        get() = analyticsTrackerLazy.value
    private val stateCallback = AdFullScreenCallback(this, 2)

    /**
     * Checks run in order and the first failure wins, e.g. an offline premium user gets offline.
     */
    fun getLoadState(): AdRequestDenial {
        if (!isNetworkAvailable(context)) return AdRequestDeniedReason.offline
        if (isPremium(context) || isAdsRemoved(context)) return AdRequestDeniedReason.premium
        if (!adConfig.isAdShow) return AdRequestDeniedReason.adsDisabled
        if (isLoading) return AdRequestDeniedReason.loading
        // A session limit of 0 disables the check. With a limit of 3, session 4 onward is denied.
        if (sessionCount > adConfig.fullScreenAdSessionCount && adConfig.fullScreenAdSessionCount != 0L) return AdRequestDeniedReason.sessionLimitReached
        return AdRequestDeniedReason.readyToGo
    }

    fun loadAd(
        newAdManager: AdConfigManager,
        loadCallback: T_2<Unit>?,
        failCallback: T_2<Unit>?,
        denialCallback: T_2<Unit>?
    ) {
        // adConfig must be set before getLoadState, which reads it. Calling getLoadState before
        // any loadAd throws UninitializedPropertyAccessException.
        this.adConfigManager = newAdManager
        this.adConfig = this.adConfigManager.adConfig
        this.onAdLoaded = loadCallback
        this.onAdFailed = failCallback

        var canLoad: AdRequestDenial = getLoadState()

        // These extra checks run only after the basic checks have passed.
        if (canLoad == AdRequestDeniedReason.readyToGo) {
            canLoad = if (rewardedAd != null) {
                AdRequestDeniedReason.alreadyLoaded
            } else if (!AdsManagerX.isAppLevelAdsInitializationSuccess()) {
                AdRequestDeniedReason.initFailed
            } else if (adConfig.fullScreenAdLoadOnCount > 0 && lastLoadOnCount != adConfig.fullScreenAdLoadOnCount) {
                LoadCountDenial(adConfig.fullScreenAdCount)
            } else {
                AdRequestDeniedReason.readyToGo
            }
        }



        // Denials invoke only denialCallback, never failCallback.
        if (canLoad != AdRequestDeniedReason.readyToGo) {
            denialCallback?.k(Unit)
            logError("${newAdManager.name}_${newAdManager.adConfig.adType} $canLoad", "RewardedAdLoaderX")
            return
        }

        val request = AdRequest.Builder().build()
        val adId = resolveAdId(context, adConfig.adId)

        logError("${newAdManager.name}_${newAdManager.adConfig.adType} Ad loaded request", "RewardedAdLoaderX")
        logAdEvent(context, "${newAdManager.name}_${newAdManager.adConfig.adType}_request")
        analyticsTracker.trackAdRequest()

        // Set just before the request, so another loadAd meanwhile is denied as loading.
        isLoading = true
        RewardedAd.load(context, adId, request, RewardedLoadCallback(this, newAdManager, loadCallback, failCallback))
    }

    /**
     * Requires an earlier loadAd. A denied retry is silent because no denial callback is passed.
     */
    fun retryLoad() {
        loadAd(adConfigManager, onAdLoaded, onAdFailed, null)
    }
}
