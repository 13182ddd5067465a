/*
 * Loads one Google rewarded ad at a time after checking network, premium status, config and
 * limits. loadAd stores the manager and LiveData callbacks, and on any denial posts to the denial
 * LiveData and logs the reason; otherwise it logs the request, sets isLoading and starts
 * RewardedAd.load with a RewardedLoadCallback. retryLoad repeats loadAd with the stored values, so
 * loadAd must run first.
 */
package com.hm.admanagerx

import android.app.Application
import android.app.Dialog
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker

class RewardedAdLoader(
    val context: Application
) {

    var rewardedAd: com.google.android.gms.ads.rewarded.RewardedAd? = null
    var isLoading = false
    var loadingDialog: Dialog? = null

    /**
     * Set by loadAd; getLoadState, analyticsTracker and retryLoad throw
     * UninitializedPropertyAccessException if used before that.
     */
    lateinit var adConfigManager: com.hm.admanagerx.AdConfigManager
    lateinit var adConfig: com.hm.admanagerx.AdConfig

    var lastLoadOnCount = 1L
    var sessionCount = 1L

    var onAdLoaded: MutableLiveData<Unit>? = null
    var onAdFailed: MutableLiveData<Unit>? = null
    var onImpression: MutableLiveData<Unit>? = null
    var onDismissed: MutableLiveData<Unit>? = null
    var onClosed: MutableLiveData<Unit>? = null
    var onShown: MutableLiveData<Unit>? = null
    /**
     * Created on first use with the manager name at that moment, so later loads with another
     * manager keep the first name.
     */
    private val analyticsTrackerLazy = lazy { AdAnalyticsTracker(adConfigManager.name) }
    val analyticsTracker: AdAnalyticsTracker
        get() = analyticsTrackerLazy.value
    val stateCallback = AdFullScreenCallback(this, 2)

    fun getLoadState(): AdRequestDenial {
        if (!isNetworkAvailable(context)) return AdRequestDeniedReason.offline
        if (isPremium(context) || isAdsRemoved(context)) return AdRequestDeniedReason.premium
        if (!adConfig.isAdShow) return AdRequestDeniedReason.adsDisabled
        if (isLoading) return AdRequestDeniedReason.loading
        // A session limit of 0 means no limit; with limit 3, sessions 1 to 3 pass and session 4 is
        // denied.
        if (sessionCount > adConfig.fullScreenAdSessionCount && adConfig.fullScreenAdSessionCount != 0L) return AdRequestDeniedReason.sessionLimitReached
        return AdRequestDeniedReason.readyToGo
    }

    fun loadAd(
        newAdManager: AdConfigManager,
        loadCallback: MutableLiveData<Unit>?,
        failCallback: MutableLiveData<Unit>?,
        denialCallback: MutableLiveData<Unit>?
    ) {
        this.adConfigManager = newAdManager
        this.adConfig = this.adConfigManager.adConfig
        this.onAdLoaded = loadCallback
        this.onAdFailed = failCallback

        var canLoad: AdRequestDenial = getLoadState()

        if (canLoad == AdRequestDeniedReason.readyToGo) {
            canLoad = if (rewardedAd != null) {
                AdRequestDeniedReason.alreadyLoaded
            } else if (!AdsManagerX.isAppLevelAdsInitializationSuccess) {
                AdRequestDeniedReason.initFailed
            } else if (adConfig.fullScreenAdLoadOnCount > 0 && lastLoadOnCount != adConfig.fullScreenAdLoadOnCount) {
                AdLoadCountDenial(adConfig.fullScreenAdCount)
            } else {
                AdRequestDeniedReason.readyToGo
            }
        }



        if (canLoad != AdRequestDeniedReason.readyToGo) {
            // A denial posts only to denialCallback, which retryLoad sets to null.
            denialCallback?.postValue(Unit)
            logError("${newAdManager.name}_${newAdManager.adConfig.adType} $canLoad", "RewardedAdLoaderX")
            return
        }

        val request = AdRequest.Builder().build()
        val adId = resolveAdId(context, adConfig.adId)

        logError("${newAdManager.name}_${newAdManager.adConfig.adType} Ad loaded request", "RewardedAdLoaderX")
        logEvent2(context, "${newAdManager.name}_${newAdManager.adConfig.adType}_request")
        analyticsTracker.trackAdRequest()

        // Blocks further loads through getLoadState; nothing in this class clears it.
        isLoading = true
        RewardedAd.load(context, adId, request, RewardedLoadCallback(this, newAdManager, loadCallback, failCallback))
    }

    fun retryLoad() {
        loadAd(adConfigManager, onAdLoaded, onAdFailed, null)
    }
}
