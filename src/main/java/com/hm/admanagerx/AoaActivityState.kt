package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.app.Dialog
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAdLoadCallback
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import ads.ActionDispatcher2

/**
 * Written (no file held it; AdFullScreenCallback 1, ActionDispatcher2 9 as AdmobAppOpenAdManager and
 * AppOpenRunnable name it): the app-open ad loader of one placement, as InterAdLoader is the
 * interstitial's: the same gates (a denied request signals its start callback), a request through the
 * SDK's AppOpenAd.load, the loaded ad kept until it is shown; its full-screen events go to
 * AdFullScreenCallback branch 1.
 */
class AoaActivityState(val application: Application) {
    var appOpenAd: AppOpenAd? = null
    var loadedLiveData: MutableLiveData<Unit>? = null
    var failedLiveData: MutableLiveData<Unit>? = null
    var shownLiveData: MutableLiveData<Unit>? = null
    var dismissedLiveData: MutableLiveData<Unit>? = null
    var clickedLiveData: MutableLiveData<Unit>? = null
    var impressionLiveData: MutableLiveData<Unit>? = null

    lateinit var adConfigManager: AdConfigManager
    lateinit var adConfig: AdConfig
    var isLoading = false
    var isAdShowing = false
    var lastLoadOnCount = 0L
    var sessionCount = 1L
    var progressDialog: Dialog? = null

    val analyticsTracker: AdAnalyticsTracker by lazy { AdAnalyticsTracker(adConfigManager.name) }

    private val tag get() = "${adConfigManager.name}_${adConfig.adType}"

    /** The first matching rule wins; a loaded ad counts only while it is not on screen (a show reloads). */
    fun checkLoadState(): AdRequestDenial = when {
        !application.isNetworkAvailable() -> AdRequestDeniedReason.offline
        application.isPremium() || application.isAdsRemoved() -> AdRequestDeniedReason.premium
        !adConfig.isAdShow -> AdRequestDeniedReason.adsDisabled
        isLoading -> AdRequestDeniedReason.loading
        appOpenAd != null && !isAdShowing -> AdRequestDeniedReason.alreadyLoaded
        adConfig.fullScreenAdSessionCount != 0L && sessionCount > adConfig.fullScreenAdSessionCount -> AdRequestDeniedReason.sessionLimitReached
        !AdsManagerX.isAppLevelAdsInitializationSuccess -> AdRequestDeniedReason.initFailed
        else -> AdRequestDeniedReason.readyToGo
    }

    fun loadAd(adConfigManager: AdConfigManager, loaded: MutableLiveData<Unit>?, failed: MutableLiveData<Unit>?, denied: MutableLiveData<Unit>?) {
        this.adConfigManager = adConfigManager
        adConfig = adConfigManager.adConfig
        loadedLiveData = loaded
        failedLiveData = failed
        val reason = checkLoadState()
        if (reason != AdRequestDeniedReason.readyToGo) {
            denied?.postValue(Unit)
            logError("$tag $reason", "AppOpenAdX")
            return
        }
        logError("$tag Ad loaded request", "AppOpenAdX")
        application.logEvent2("${tag}_request")
        analyticsTracker.trackAdRequest()
        isLoading = true
        AppOpenAd.load(application, application.resolveAdId(adConfig.adId), AdRequest.Builder().build(), object : AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                isLoading = false
                appOpenAd = ad
                logError("$tag Ad loaded", "AppOpenAdX")
                application.logEvent2("${tag}_loaded")
                analyticsTracker.trackAdLoaded()
                loaded?.postValue(Unit)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoading = false
                appOpenAd = null
                logError("${tag}_${error.message}", "AppOpenAdX")
                application.logEvent2("${tag}_failed")
                analyticsTracker.trackAdLoadFailed()
                failed?.postValue(Unit)
            }
        })
    }

    fun reloadAd() = loadAd(adConfigManager, loadedLiveData, failedLiveData, null)

    /** Shows the loaded ad on [activity] (ActionDispatcher2 9); with none, [onUnavailable] is told. */
    fun showAd(activity: Activity, onUnavailable: MutableLiveData<Unit>?) {
        appOpenAd?.fullScreenContentCallback = AdFullScreenCallback(this, 1)
        ActionDispatcher2(this, activity, onUnavailable, 9)()
    }
}
