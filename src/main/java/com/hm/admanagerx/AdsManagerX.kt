package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker

/**
 * The app's ad manager: loads and shows the interstitial, native and banner ads of each placement
 * (AdConfigManager). A request is made only when the SDK is initialised, the placement is on, the user
 * is neither premium nor ad-free and the network is up; otherwise, and when the network has no fill, the
 * failure callback runs and the ad container is hidden, so the screen goes on without the ad.
 */
object AdsManagerX {
    @JvmStatic
    var isAppLevelAdsInitializationSuccess = false

    private var application: Application? = null
    private val interAds = HashMap<AdConfigManager, InterstitialAd>()
    private val nativeAds = HashMap<AdConfigManager, NativeAd>()
    private val bannerViews = HashMap<AdConfigManager, AdView>()
    private val shownCounts = HashMap<AdConfigManager, Long>()

    /** The ad event counts of each placement's loader, for the ad analysis screen. */
    @JvmStatic
    val allAdsAnalysis = ArrayList<AdAnalyticsTracker>()

    /** Starts the ad SDK once; [onInitialized] runs when it is ready. */
    @JvmStatic @JvmOverloads
    fun init(application: Application, enabled: Boolean, isRussianUser: Boolean, onInitialized: (() -> Unit)? = null) {
        this.application = application
        if (!enabled || isAppLevelAdsInitializationSuccess) {
            onInitialized?.invoke()
            return
        }
        MobileAds.initialize(application) {
            isAppLevelAdsInitializationSuccess = true
            onInitialized?.invoke()
        }
    }

    /** Whether the placement may show ads to this user at all. */
    @JvmStatic
    fun isAdEnable(adConfigManager: AdConfigManager): Boolean {
        val context = application ?: return false
        return adConfigManager.adConfig.isAdShow && !context.isPremium() && !context.isAdsRemoved()
    }

    private fun canRequest(context: Context, adConfigManager: AdConfigManager): Boolean {
        val cap = adConfigManager.adConfig.fullScreenAdSessionCount
        return isAppLevelAdsInitializationSuccess && adConfigManager.adConfig.isAdShow &&
            !context.isPremium() && !context.isAdsRemoved() && context.isNetworkAvailable() &&
            (cap == 0L || (shownCounts[adConfigManager] ?: 0L) < cap)
    }

    @JvmStatic
    fun adType(adConfigManager: AdConfigManager): String = adConfigManager.adConfig.adType

    /** Counts a shown full-screen ad of the placement toward its session cap. */
    @JvmStatic
    fun updateAdSessionCount(adConfigManager: AdConfigManager) {
        shownCounts[adConfigManager] = (shownCounts[adConfigManager] ?: 0L) + 1
    }

    @JvmStatic
    fun isInterAdLoadedAdmob(adConfigManager: AdConfigManager): Boolean = interAds[adConfigManager] != null

    @JvmStatic @JvmOverloads
    fun loadInterAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        onAdLoaded: (() -> Unit)? = null,
        onAdFailed: (() -> Unit)? = null,
        onAdImpression: (() -> Unit)? = null,
    ) {
        if (interAds[adConfigManager] != null) {
            onAdLoaded?.invoke()
            return
        }
        if (!canRequest(activity, adConfigManager)) {
            onAdFailed?.invoke()
            return
        }
        InterstitialAd.load(activity, activity.resolveAdId(adConfigManager.adConfig.adId), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interAds[adConfigManager] = ad
                    onAdLoaded?.invoke()
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    logError("${adConfigManager.name} ${error.message}", "AdsManagerX")
                    onAdFailed?.invoke()
                }
            })
    }

    /**
     * Shows the placement's loaded interstitial. With none loaded (or for a premium user) nothing shows
     * and [onAdUnavailable] runs, or [onAdDismissed] when no such callback is given, so the flow goes on.
     * [viewLoading] is shown before the ad and gets the call that shows it.
     */
    @JvmStatic @JvmOverloads
    fun showInterAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        onAdShowed: (() -> Unit)? = null,
        onAdDismissed: (() -> Unit)? = null,
        onAdFailedToShow: (() -> Unit)? = null,
        onAdClicked: (() -> Unit)? = null,
        onAdImpression: (() -> Unit)? = null,
        viewLoading: ((() -> Unit) -> Unit)? = null,
        onAdUnavailable: (() -> Unit)? = null,
    ) {
        val ad = interAds[adConfigManager]
        if (ad == null || activity.isPremium() || activity.isAdsRemoved()) {
            (onAdUnavailable ?: onAdDismissed)?.invoke()
            return
        }
        interAds.remove(adConfigManager)
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() { onAdShowed?.invoke() }
            override fun onAdDismissedFullScreenContent() {
                updateAdSessionCount(adConfigManager)
                onAdDismissed?.invoke()
            }
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                (onAdFailedToShow ?: onAdDismissed)?.invoke()
            }
            override fun onAdClicked() { onAdClicked?.invoke() }
            override fun onAdImpression() { onAdImpression?.invoke() }
        }
        if (viewLoading != null) viewLoading { ad.show(activity) } else ad.show(activity)
    }

    @JvmStatic
    fun isNativeAdLoadedAdmob(adConfigManager: AdConfigManager): Boolean = nativeAds[adConfigManager] != null

    @JvmStatic @JvmOverloads
    fun loadNativeAd(
        activity: Activity?,
        adConfigManager: AdConfigManager,
        adContainer: ViewGroup?,
        onAdLoaded: (() -> Unit)? = null,
        onAdFailed: (() -> Unit)? = null,
        onAdClicked: (() -> Unit)? = null,
        onAdImpression: (() -> Unit)? = null,
        onAdClosed: (() -> Unit)? = null,
    ) {
        if (activity == null || !canRequest(activity, adConfigManager)) {
            adContainer?.visibility = View.GONE
            onAdFailed?.invoke()
            return
        }
        AdLoader.Builder(activity, activity.resolveAdId(adConfigManager.adConfig.adId))
            .forNativeAd { ad ->
                nativeAds[adConfigManager] = ad
                showNativeAd(adConfigManager, adContainer)
                onAdLoaded?.invoke()
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    adContainer?.visibility = View.GONE
                    onAdFailed?.invoke()
                }
                override fun onAdClicked() { onAdClicked?.invoke() }
                override fun onAdImpression() { onAdImpression?.invoke() }
                override fun onAdClosed() { onAdClosed?.invoke() }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Puts the placement's loaded native ad layout into [adContainer]; with none, the container hides. */
    @JvmStatic
    fun showNativeAd(adConfigManager: AdConfigManager, adContainer: ViewGroup?) {
        adContainer ?: return
        val layout = adConfigManager.adConfig.nativeAdLayout
        if (nativeAds[adConfigManager] == null || layout == 0) {
            adContainer.visibility = View.GONE
            return
        }
        adContainer.removeAllViews()
        LayoutInflater.from(adContainer.context).inflate(layout, adContainer, true)
        adContainer.visibility = View.VISIBLE
    }

    @JvmStatic @JvmOverloads
    fun loadBannerAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        adContainer: ViewGroup?,
        onAdLoaded: (() -> Unit)? = null,
        onAdFailed: (() -> Unit)? = null,
        onAdClicked: (() -> Unit)? = null,
        onAdImpression: (() -> Unit)? = null,
    ) {
        if (adContainer == null || !canRequest(activity, adConfigManager)) {
            adContainer?.visibility = View.GONE
            onAdFailed?.invoke()
            return
        }
        val adView = AdView(activity).apply {
            adUnitId = activity.resolveAdId(adConfigManager.adConfig.adId)
            setAdSize(AdSize.BANNER)
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    adContainer.removeAllViews()
                    adContainer.addView(this@apply)
                    adContainer.visibility = View.VISIBLE
                    onAdLoaded?.invoke()
                }
                override fun onAdFailedToLoad(error: LoadAdError) {
                    adContainer.visibility = View.GONE
                    onAdFailed?.invoke()
                }
                override fun onAdClicked() { onAdClicked?.invoke() }
                override fun onAdImpression() { onAdImpression?.invoke() }
            }
        }
        bannerViews.put(adConfigManager, adView)?.destroy()
        adView.loadAd(AdRequest.Builder().build())
    }

    /** Drops the banner of [adConfigManager], as when its screen ends. */
    @JvmStatic
    fun destroyBannerAd(adConfigManager: AdConfigManager) {
        bannerViews.remove(adConfigManager)?.destroy()
    }

    /** Drops every loaded ad, as when the user becomes premium. */
    @JvmStatic
    fun destroyAllAds() {
        interAds.clear()
        nativeAds.values.forEach { it.destroy() }
        nativeAds.clear()
        bannerViews.values.forEach { it.destroy() }
        bannerViews.clear()
    }
}
