/*
 * Requests one interstitial ad at a time and reports load and show events through optional
 * LiveData slots. loadAd stores the config manager and the loaded and failed slots, passes a chain
 * of gates, and only then starts InterstitialAd.load with an InterAdLoadCallback that is handed
 * this loader. isLoading and interstitialAd are the shared state that blocks repeat requests.
 * sessionListener clears the ad after it is dismissed or fails to show, and counts the dismissals
 * that feed the session cap.
 */
package com.hm.admanagerx

import android.app.Application
import android.app.Dialog
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker

class InterAdLoader(val context: Application) {
    var interstitialAd: InterstitialAd? = null
    var shownLiveData: MutableLiveData<Unit>? = null
    var closedLiveData: MutableLiveData<Unit>? = null
    var loadedLiveData: MutableLiveData<Unit>? = null
    var failedLiveData: MutableLiveData<Unit>? = null
    var clickedLiveData: MutableLiveData<Unit>? = null
    var impressionLiveData: MutableLiveData<Unit>? = null

    /**
     * Assigned by loadAd, so checkLoadState, isSessionCountReached or reloadAd before the first
     * loadAd throw, as lateinit reads do.
     */
    lateinit var adConfig: AdConfig
    /**
     * Set to true just before the load call, and while it is true checkLoadState answers loading.
     */
    var isLoading: Boolean = false
    /**
     * Never written here; loadAd denies a request while fullScreenAdLoadOnCount is positive and
     * differs from this value.
     */
    var lastLoadOnCount = 0L
    lateinit var adConfigManager: AdConfigManager
    var progressDialog: Dialog? = null

    fun dismissProgressDialog() {
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A cap of 0 turns the limit off. For example, with a cap of 2, sessionCount starts at 1 and
     * reaches 3 after two dismissals, and 3 > 2 blocks further loads.
     */
    fun isSessionCountReached() = sessionCount > adConfig.fullScreenAdSessionCount && adConfig.fullScreenAdSessionCount != 0L

    /**
     * Checks run in order, so the first failing one names the reason: offline beats premium,
     * premium beats disabled, and so on.
     */
    fun checkLoadState(): AdRequestDenial {
        return when {
            !context.isNetworkAvailable() -> AdRequestDeniedReason.offline
            context.isPremium() || context.isAdsRemoved() -> AdRequestDeniedReason.premium
            !adConfig.isAdShow -> AdRequestDeniedReason.adsDisabled
            isLoading -> AdRequestDeniedReason.loading
            isSessionCountReached() -> AdRequestDeniedReason.sessionLimitReached
            else -> AdRequestDeniedReason.readyToGo


        }
    }

    val analyticsTracker: AdAnalyticsTracker by lazy { AdAnalyticsTracker(adConfigManager.name) }

    fun loadAd(adConfigManager: AdConfigManager,
               adLoadedLiveData: MutableLiveData<Unit>?,
               adFailedLiveData: MutableLiveData<Unit>?,
               adLoadStartLiveData: MutableLiveData<Unit>?) {
        this.adConfigManager = adConfigManager
        adConfig = adConfigManager.adConfig
        loadedLiveData = adLoadedLiveData
        failedLiveData = adFailedLiveData
        var reason: AdRequestDenial = checkLoadState()
        // Extra gates run only when the basic checks pass, and an ad already held wins over failed
        // initialisation and the load-count check.
        if (reason == AdRequestDeniedReason.readyToGo) {
            reason = when {
                interstitialAd != null -> AdRequestDeniedReason.alreadyLoaded
                !AdsManagerX.isAppLevelAdsInitializationSuccess -> AdRequestDeniedReason.initFailed
                adConfig.fullScreenAdLoadOnCount > 0 && lastLoadOnCount != adConfig.fullScreenAdLoadOnCount ->
                    AdLoadCountDenial(adConfig.fullScreenAdCount)
                else -> AdRequestDeniedReason.readyToGo
            }
        }
        // Each denial still posts to adLoadStartLiveData, logs the reason and returns without
        // sending a request.
        if (reason != AdRequestDeniedReason.readyToGo) {
            adLoadStartLiveData?.postValue(Unit)
            logError("${adConfigManager.name}_${adConfig.adType} $reason", "InterAdLoaderX")
            return
        }
        val adRequest = AdRequest.Builder().build()
        val adId = context.resolveAdId(adConfig.adId)
        val adRequestedTime = System.currentTimeMillis()
        Log.e("SPLASH", "loadInterAd: 7")

        logError("${adConfigManager.name}_${adConfig.adType} Ad loaded request", "InterAdLoaderX")

        context.logEvent2("${adConfigManager.name}_${adConfig.adType}_request")
        analyticsTracker.trackAdRequest()

        // Marked before the asynchronous load, so a second loadAd in the meantime is denied as
        // loading.
        isLoading = true
        InterstitialAd.load(
            context,
            adId,
            adRequest,
            InterAdLoadCallback(
                adConfigManager,
                this,
                adRequestedTime,
                adLoadedLiveData,
                adFailedLiveData
            )
        )
    }

    /**
     * Reuses the slots from the last loadAd but passes no load-start slot, so a denied reload
     * posts nothing there.
     */
    fun reloadAd() {
        loadAd(adConfigManager, loadedLiveData, failedLiveData, null)
    }


    /**
     * Starts at 1 and grows by one for each dismissed ad, never on a failed show.
     */
    var sessionCount = 1L

    val sessionListener: FullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            closedLiveData?.postValue(Unit)
            // Dropping the ad lets the next loadAd pass the alreadyLoaded gate.
            interstitialAd = null
            ++sessionCount
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            interstitialAd = null
        }

        override fun onAdImpression() {
            impressionLiveData?.postValue(Unit)
        }

        override fun onAdClicked() {
            clickedLiveData?.postValue(Unit)
        }
    }
}
