/*
 * Loads and shows one rewarded interstitial ad at a time from the configuration passed to
 * loadRewardedInterAdX, which must run before showAd or reloadAd touch the lateinit fields. Each
 * step first runs ordered checks that yield a denial reason or readyToGo.
 * RewardedInterAdLoadCallback writes the load result back here; showAd only counts calls until a
 * threshold is passed, then shows the ad behind a loading dialog, and rewardedInterCallback clears
 * it on dismissal and requests the next one.
 */
package com.hm.admanagerx

import android.app.Dialog
import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import app.logging.Logger3.logDebug
import androidx.lifecycle.MutableLiveData
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker

@Keep
class RewardedInterAdLoaderX(var context: Context) {
    lateinit var adConfigManager: AdConfigManager
        private set
    internal lateinit var adConfig: AdConfig
    internal var adRequestLoading = false
    /**
     * Created on first use from adConfigManager.name, so touching it before loadRewardedInterAdX
     * sets the manager throws.
     */
    val adAnalyticsTracker: AdAnalyticsTracker by lazy {
        AdAnalyticsTracker(adConfigManager.name)
    }

    private var onAdFailed: MutableLiveData<String?>? = null


    internal var TAG = "RewardedInterAdLoaderX"

    var loadingDialog: Dialog? = null
    var isUserRewardEarned = false
    /**
     * adShowCount counts showAd calls below the show threshold; adSessionCount is only read here,
     * against the session limit.
     */
    var adShowCount: Long = 1L; var adSessionCount : Long = 1L
    var rewardedInterAd: RewardedInterstitialAd? = null; private var onAdLoaded: MutableLiveData<Any?>? = null
    internal var onAdClicked: MutableLiveData<Unit>? = null;  internal var onAdImpression: MutableLiveData<Unit>? = null
    var onAdShow: MutableLiveData<Unit>? = null; var onAdClose: MutableLiveData<Unit>? = null

 val isAdLoaded: Boolean get() = rewardedInterAd != null
    val isAdLoading: Boolean get() = adRequestLoading
    /**
     * True once adSessionCount exceeds the configured session limit; a limit of 0 turns the check
     * off. With a limit of 3, a session count of 4 is denied and 3 is allowed.
     */
    private fun checkAdSession(): Boolean =
        adSessionCount > adConfig.fullScreenAdSessionCount && adConfig.fullScreenAdSessionCount != 0L
    /**
     * True while a load-on count is set and adShowCount differs from it: with a count of 2, values
     * 1 and 3 block the load and 2 allows it; 0 never blocks.
     */
    private fun checkLoadAdOnCount(): Boolean =
        adConfig.fullScreenAdLoadOnCount > 0 && adShowCount != adConfig.fullScreenAdLoadOnCount

    /**Ad Check Code Start*/
    private fun checkRewardedAdShow(): AdRequestDenial {

        // Checks run in this order and the first failing one is reported, so an offline premium
        // user gets offline rather than premium.
        if (!isNetworkAvailable(context))
            return AdRequestDeniedReason.offline
        if (isPremium(context) || isAdsRemoved(context))
            return AdRequestDeniedReason.premium
        if (!adConfig.isAdShow)
            return AdRequestDeniedReason.adsDisabled
        if (adRequestLoading)
            return AdRequestDeniedReason.loading
        if (checkAdSession())
            return AdRequestDeniedReason.sessionLimitReached
        return AdRequestDeniedReason.readyToGo


    }
    private fun checkRewardedAdLoad(): AdRequestDenial {
        val result = checkRewardedAdShow()
        if (result != AdRequestDeniedReason.readyToGo)
            return result
        // Loading adds its own checks on top of the show checks, so a denied show also denies a
        // load.
        if (isAdLoaded)
            return AdRequestDeniedReason.alreadyLoaded
        if (!AdsManagerX.isAppLevelAdsInitializationSuccess)
            return AdRequestDeniedReason.initFailed
        if (checkLoadAdOnCount())
            return AdLoadCountDenial(adConfig.fullScreenAdCount)

        return AdRequestDeniedReason.readyToGo

    }
    /**Ad Check Code End*/
    fun dialogDismiss() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun loadRewardedInterAdX(
        adConfigManager: AdConfigManager,
        onAdLoaded: MutableLiveData<Any?>? = null,//Ad loaded
        onAdFailed: MutableLiveData<String?>? = null,
        onAlreadyLoaded: MutableLiveData<Unit>? = null
    ) {
        // Callbacks and config are stored before the checks so reloadAd and the full-screen
        // callback can reuse them even when this request is denied.
        this.adConfigManager = adConfigManager
        this.adConfig = adConfigManager.value
        this.onAdLoaded = onAdLoaded
        this.onAdFailed = onAdFailed
        val adDenial = checkRewardedAdLoad()

        val canLoad = (adDenial == AdRequestDeniedReason.readyToGo)
        val config = adConfigManager.value
        if (!canLoad) {
            // Fires for every denial reason, not only alreadyLoaded; an offline request also
            // triggers it.
            onAlreadyLoaded?.k(Unit)
            logError("${adConfigManager.name}_${config.adType} $adDenial", TAG)

        } else {
            val adRequest = AdRequest.Builder().build()
            var rewardedInterAdId = resolveAdId(context, adConfig.adId)
            logError("${adConfigManager.name}_${config.adType} Ad loaded request", TAG)
            logEvent2(
                context, "${adConfigManager.name}_${config.adType}_request"
            )
            adAnalyticsTracker.trackAdRequest()
            // Set before the request so overlapping calls are denied as loading.
            adRequestLoading = true
            RewardedInterstitialAd.load(context,
                rewardedInterAdId,
                adRequest,
                RewardedInterAdLoadCallback(this, adConfigManager, onAdLoaded, onAdFailed))
        }
    }

    fun showAd(
        activity: AppCompatActivity,
        onAdClose: MutableLiveData<Unit>? = null,
        onAdShow: MutableLiveData<Unit>? = null,
        onAdClicked: MutableLiveData<Unit>? = null,
        onAdImpression: MutableLiveData<Unit>? = null,
        onLoadingFinished: MutableLiveData<Any?>? = null,
        onLoadingDismissed: MutableLiveData<Boolean>? = null,
        onShowResult: MutableLiveData<Unit>? = null,

        ) {
        // Returns before any callback is replaced, so a second call while the dialog shows keeps
        // the first call's callbacks.
        if (loadingDialog?.isShowing == true) return
        this.onAdClose = onAdClose
        this.onAdShow = onAdShow
        this.onAdClicked = onAdClicked
        this.onAdImpression = onAdImpression
        // The show checks do not require a loaded ad; a missing ad is handled inside the dialog
        // action below.
        val adShow = checkRewardedAdShow()
        val canShow = (adShow == AdRequestDeniedReason.readyToGo)
        if (!canShow) {
            onShowResult?.k(Unit)

        } else {
            // Calls up to fullScreenAdCount only advance the counter: with 2, counts 1 and 2 are
            // stepped to 3, and from then each call shows the dialog without counting.
            if (adShowCount > adConfig.fullScreenAdCount) {
                loadingDialog = showLoadingBeforeAd(adConfig,
                    isAdLoaded,
                    activity,
                    adConfig.fullScreenAdLoadingLayout,
                    {
                        // Immersive mode is set only on API level VANILLA_ICE_CREAM and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                            rewardedInterAd?.setImmersiveMode(true)
                        }
                        val ad = rewardedInterAd
                        if (ad != null) {
                            // The reward lambda marks the reward as earned and passes the reward
                            // item to onLoadingFinished.
                            ad.show(activity) { rewardItem ->
                                isUserRewardEarned = true
                                onLoadingFinished?.k(rewardItem)
                            }
                        } else {
                            // Values are read but not used
                            adConfigManager.name
                            adConfigManager.value.adType
                            onShowResult?.k(Unit)
                        }
                    }, { onLoadingDismissed?.k(it) })
            } else {
                logDebug("${adConfigManager.name}_${adConfigManager.value.adType} Ad show denied: current count is ${adShowCount}")
                // While no ad is loaded, reaching exactly fullScreenAdLoadOnCount starts a load,
                // matching the count at which checkLoadAdOnCount stops blocking.
                if (!isAdLoaded && adConfig.fullScreenAdLoadOnCount > 0 && adShowCount == adConfig.fullScreenAdLoadOnCount)
                    reloadAd()
                adShowCount++
                onShowResult?.k(Unit)
            }
        }
    }

    fun reloadAd() {

        // Reuses the stored manager and load callbacks; no onAlreadyLoaded is passed, so a denied
        // reload reports nothing.
        this.loadRewardedInterAdX(this.adConfigManager, this.onAdLoaded, this.onAdFailed)
    }


    /**Ad Callback Code Start*/
    val rewardedInterCallback = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            val name =  adConfigManager.name
            val type = adConfigManager.value.adType
            logEvent2(
                context, "${name}_${type}_show"
            )
            logError("${name}_${type} Ad Show", TAG)
            adAnalyticsTracker.trackAdShow()
            onAdShow?.k(Unit)

        }

        override fun onAdImpression() {
            super.onAdImpression()
            val name = adConfigManager.name
            val type = adConfigManager.value.adType
            logEvent2(
                context, "${name}_${type}_impression"
            )
            logError("${name}_${type} Ad Show Impression", TAG)

            onAdImpression?.k(Unit)

        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            val name = adConfigManager.name
            val type = adConfigManager.value.adType
            logEvent2(
                context, "${name}_${type}_dismiss"
            )
            logError("${name}_${type} Ad Dismissed Full Screen Content", TAG)

            // The ad is single-use: clearing it makes the check below always true, so each
            // dismissal asks for a new load, which still goes through checkRewardedAdLoad.
            rewardedInterAd = null
            onAdClose?.k(Unit)
            if (!isAdLoaded) reloadAd()

            adAnalyticsTracker.trackAdDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(p0: AdError) {
            super.onAdFailedToShowFullScreenContent(p0)
            // Clears the ad and reports a close, but unlike dismissal starts no new load here.
            rewardedInterAd = null
            val name = adConfigManager.name
            val type = adConfigManager.value.adType
            logEvent2(
                context, "${name}_${type}_failed_to_show_fullscreen"
            )
            logError("${name}_${type} Ad Failed To Show Full Screen Content", TAG)
            onAdClose?.k(Unit)
            adAnalyticsTracker.trackAdDismissed()
        }

        override fun onAdClicked() {
            super.onAdClicked()
            val name = adConfigManager.name
            val type = adConfigManager.value.adType
            logEvent2(
                context, "${name}_${type}_clicked"
            )
            logError("${name}_${type} Ad Clicked.", TAG)
            onAdClicked?.k(Unit)

        }

    }

    /**Ad Call back Code End*/

    companion object {
        /** Hands a loading result on to [liveData], when there is one ([LiveDataBooleanSetter]'s kind 3). */
        @JvmStatic
        fun handleLoadResult(liveData: MutableLiveData<Boolean>?, result: Boolean): Any {
            liveData?.k(result)
            return Unit
        }
    }

}
