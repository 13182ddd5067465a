package com.hm.admanagerx

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The app's ad manager: loads and shows the interstitial, native and banner ads of each placement
 * (AdConfigManager). A request is made only when the SDK is initialised, the placement is on, the user
 * is neither premium nor ad-free and the network is up; otherwise, and when the network has no fill, the
 * failure callback runs and the ad container is hidden, so the screen goes on without the ad.
 */
/**
 * A callback as the callers hand it in: a lambda or a function object, taking nothing or one value (a
 * failure callback of one argument gets the error message). What it returns is not read.
 */
typealias AdCallback = Function<*>?

@Suppress("UNCHECKED_CAST")
internal fun AdCallback.call(value: Any? = Unit) {
    when (this) {
        is Function0<*> -> invoke()
        is Function1<*, *> -> (this as Function1<Any?, Any?>).invoke(value)
    }
}

object AdsManagerX {
    @JvmStatic
    var isAppLevelAdsInitializationSuccess = false

    private var application: Application? = null
    /** Each interstitial placement's loader (its own gates, loading flag and session count). */
    internal val interLoaders = HashMap<AdConfigManager, InterAdLoader>()
    /** Each native placement's loader (its loaded ad, impressed flag and counts). */
    internal val nativeLoaders = HashMap<AdConfigManager, NativeAdLoader2>()
    /** Each banner placement's manager (its gates and its current ad view). */
    internal val bannerManagers = HashMap<AdConfigManager, BannerAdManager>()
    private val shownCounts = HashMap<AdConfigManager, Long>()
    /** Each rewarded placement's loader (its gates, loading flag and session count). */
    internal val rewardedLoaders = HashMap<AdConfigManager, RewardedAdLoader>()
    /** Each rewarded interstitial placement's loader (its gates, loading flag, show and session counts). */
    private val rewardedInterLoaders = HashMap<AdConfigManager, RewardedInterAdLoaderX>()
    /** The app-level app-open ad (its loader, the current screen and the foreground observer). */
    internal var appOpenAdManager: AppOpenAdManager? = null

    /** The ad event counts of each placement's loader, for the ad analysis screen. */
    @JvmStatic
    val allAdsAnalysis = ArrayList<AdAnalyticsTracker>()

    /** Starts the ad SDK once; [onInitialized] runs when it is ready. */
    @JvmStatic @JvmOverloads
    fun init(application: Application, enabled: Boolean, isRussianUser: Boolean, onInitialized: AdCallback = null) {
        this.application = application
        // The app-level app-open ad follows the app's screens from the start (a Russian user's is Yandex's, out).
        if (!isRussianUser && appOpenAdManager?.application !== application) appOpenAdManager = AppOpenAdManager(application)
        if (!enabled || isAppLevelAdsInitializationSuccess) {
            onInitialized.call()
            return
        }
        // One SDK starts (Yandex for a Russian user, else Google); its listener sets the flag, runs
        // [onInitialized] and then the pending ad callbacks (AppLevelInitCoroutine / AppLevelInitRetryCoroutine).
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch(
            block = @Suppress("UNCHECKED_CAST") (AdSdkInitCoroutine(isRussianUser, application, { onInitialized.call() }, null)
                as suspend kotlinx.coroutines.CoroutineScope.() -> Unit))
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
    fun isInterAdLoadedAdmob(adConfigManager: AdConfigManager): Boolean = interLoaders[adConfigManager]?.interstitialAd != null

    /**
     * Loads the placement's interstitial. A request its gates deny runs [onAdImpression] (under that name, the third
     * callback, its callers hand a denied load's callback), else [onAdFailed].
     */
    @JvmStatic @JvmOverloads
    fun loadInterAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        onAdLoaded: AdCallback = null,
        onAdFailed: AdCallback = null,
        onAdImpression: AdCallback = null,
    ) {
        val loader = interLoaders.getOrPut(adConfigManager) { InterAdLoader(activity.application) }
        if (loader.interstitialAd != null) {
            onAdLoaded.call()
            return
        }
        // The loader signals a load, a failure, or (on its start signal) a request that its gates denied.
        val loaded = MutableLiveData<Unit>()
        val failed = MutableLiveData<Unit>()
        val denied = MutableLiveData<Unit>()
        awaitFirst(loaded to { onAdLoaded.call() }, failed to { onAdFailed.call("no fill") }, denied to { (onAdImpression ?: onAdFailed).call("denied") })
        loader.loadAd(adConfigManager, loaded, failed, denied)
    }

    /** Runs the action of the first of [signals] that fires, and stops observing them all. */
    private fun awaitFirst(vararg signals: Pair<MutableLiveData<out Any?>, () -> Unit>) {
        val observers = ArrayList<Pair<MutableLiveData<Any?>, Observer<Any?>>>()
        for ((signal, action) in signals) {
            val observer = Observer<Any?> {
                observers.forEach { (data, o) -> data.removeObserver(o) }
                action()
            }
            @Suppress("UNCHECKED_CAST") val data = signal as MutableLiveData<Any?>
            observers.add(data to observer)
            data.observeForever(observer)
        }
    }

    /**
     * Shows the placement's loaded interstitial. With none loaded (or for a premium user) nothing shows
     * and [onAdUnavailable] runs, or [onAdDismissed] when no such callback is given, so the flow goes on.
     * [viewLoading] is shown before the ad and gets the call that shows it. The callers' other names for
     * the callbacks: onAdLoaded (shown), onAdCompleted (dismissed), onAdFailed, onProceed, onDismiss,
     * onNoFullShowContinue and onAdFinished (no ad to show). The callers that hand the callbacks by
     * position hand them as shown, dismissed, clicked, then failed to show.
     */
    @JvmStatic
    fun showInterAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        onAdShowed: AdCallback = null,
        onAdDismissed: AdCallback = null,
        onAdClicked: AdCallback = null,
        onAdFailedToShow: AdCallback = null,
        onAdImpression: AdCallback = null,
        viewLoading: ((() -> Unit) -> Unit)? = null,
        onAdUnavailable: AdCallback = null,
        onAdLoaded: AdCallback = null,
        onAdCompleted: AdCallback = null,
        onAdFailed: AdCallback = null,
        onProceed: AdCallback = null,
        onDismiss: AdCallback = null,
        onNoFullShowContinue: AdCallback = null,
        onAdFinished: AdCallback = null,
    ) {
        val dismissed = listOfNotNull(onAdDismissed, onAdCompleted)
        val unavailable = listOfNotNull(onAdUnavailable, onAdFailed, onProceed, onDismiss, onNoFullShowContinue, onAdFinished)
        val loader = interLoaders[adConfigManager]
        val ad = loader?.interstitialAd
        if (loader == null || ad == null || activity.isPremium() || activity.isAdsRemoved()) {
            unavailable.ifEmpty { dismissed }.forEach { it.call() }
            return
        }
        // The loader's own callback (AdFullScreenCallback 0) hears each event first: its event log and counts, and
        // on the show it sets the paid-event listener, drops the ad, counts it toward the session cap
        // and reloads when the placement asks for it.
        val session = AdFullScreenCallback(loader, 0)
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                session.onAdShowedFullScreenContent()
                onAdShowed.call()
                onAdLoaded.call()
            }
            override fun onAdDismissedFullScreenContent() {
                session.onAdDismissedFullScreenContent()
                updateAdSessionCount(adConfigManager)
                dismissed.forEach { it.call() }
            }
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                session.onAdFailedToShowFullScreenContent(error)
                listOfNotNull(onAdFailedToShow).ifEmpty { dismissed }.forEach { it.call(error.message) }
            }
            override fun onAdClicked() { session.onAdClicked(); onAdClicked.call() }
            override fun onAdImpression() { session.onAdImpression(); onAdImpression.call() }
        }
        // The show is the first commit's ActionDispatcher2 10 (immersive on API 35); were the loader's ad gone by then,
        // its signal runs the no-ad callbacks.
        val noAd = MutableLiveData<Unit>()
        awaitFirst(noAd to { unavailable.ifEmpty { dismissed }.forEach { it.call() } })
        val show: () -> Unit = { ads.ActionDispatcher2(loader, activity, noAd, 10)() }
        if (viewLoading != null) viewLoading(show) else show()
    }

    /**
     * Shows the placement's interstitial from a coroutine and returns once it is over: true when an ad
     * was shown and closed, false when none could be shown.
     */
    suspend fun showInter(activity: Activity, context: Context, adConfigManager: AdConfigManager, screenName: String): Boolean =
        kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
            val resume = { shown: Boolean -> if (continuation.isActive) continuation.resumeWith(Result.success(shown)) }
            showInterAd(activity, adConfigManager, onAdDismissed = { resume(true) },
                onAdFailedToShow = { _: Any? -> resume(false) }, onAdUnavailable = { resume(false) })
        }

    /** The same, with the callbacks under the splash flow's names. */
    @JvmStatic @JvmName("showInterAdForConfig")
    fun showInterAd(activity: Activity, config: AdConfigManager, onShowingFailed: AdCallback = null, onDismissListener: AdCallback = null) =
        showInterAd(activity, config, onAdDismissed = onDismissListener, onAdFailedToShow = onShowingFailed)

    /** The placement whose interstitial is shown; the placement itself (no variant is kept apart). */
    @JvmStatic
    fun resolveInterAdConfigForShow(adConfigManager: AdConfigManager): AdConfigManager = adConfigManager

    @JvmStatic
    fun resolveRewardedAdConfigForShow(adConfigManager: AdConfigManager): AdConfigManager = adConfigManager

    @JvmStatic
    fun resolveRewardedInterstitialConfigForShow(adConfigManager: AdConfigManager): AdConfigManager = adConfigManager

    @JvmStatic
    fun isRewardedAdLoaded(adConfigManager: AdConfigManager): Boolean = rewardedLoaders[adConfigManager]?.rewardedAd != null

    @JvmStatic
    fun isRewardedInterstitialAdLoaded(adConfigManager: AdConfigManager): Boolean = rewardedInterLoaders[adConfigManager]?.isAdLoaded == true

    /** Loads the placement's rewarded ad; the same gates and callbacks as [loadInterAd]. */
    @JvmStatic @JvmOverloads
    fun loadRewardedAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        onAdLoaded: AdCallback = null,
        onAdFailed: AdCallback = null,
        onAdImpression: AdCallback = null,
    ) {
        val loader = rewardedLoaders.getOrPut(adConfigManager) { RewardedAdLoader(activity.application) }
        if (loader.rewardedAd != null) return onAdLoaded.call()
        // The loader signals a load, a failure, or a request that its gates denied.
        val loaded = MutableLiveData<Unit>()
        val failed = MutableLiveData<Unit>()
        val denied = MutableLiveData<Unit>()
        awaitFirst(loaded to { onAdLoaded.call() }, failed to { onAdFailed.call("no fill") }, denied to { (onAdImpression ?: onAdFailed).call("denied") })
        loader.loadAd(adConfigManager, loaded, failed, denied)
    }

    /** Loads the placement's rewarded interstitial; the same gates and callbacks as [loadInterAd]. */
    @JvmStatic @JvmOverloads
    fun loadRewardedInterstitialAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        onAdLoaded: AdCallback = null,
        onAdFailed: AdCallback = null,
        onAdImpression: AdCallback = null,
    ) {
        val loader = rewardedInterLoaders.getOrPut(adConfigManager) { RewardedInterAdLoaderX(activity.application) }
        if (loader.isAdLoaded) return onAdLoaded.call()
        // The loader signals a load, a failure, or (on its already-loaded signal) a request that its gates denied.
        val loaded = MutableLiveData<Any?>()
        val failed = MutableLiveData<String?>()
        val denied = MutableLiveData<Unit>()
        awaitFirst(loaded to { onAdLoaded.call() }, failed to { onAdFailed.call(failed.value) }, denied to { (onAdImpression ?: onAdFailed).call("denied") })
        loader.loadRewardedInterAdX(adConfigManager, loaded, failed, denied)
    }

    /**
     * Shows the placement's loaded rewarded ad. With none loaded (or for a premium user) nothing shows and
     * [onAdUnavailable] runs; a failed show runs [onAdFailedToShow], [onAdFailed] with the message, then
     * [onAdUnavailable], so the flow goes on without the reward.
     */
    @JvmStatic
    fun showRewardedAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        onUserEarnedReward: AdCallback = null,
        onAdShowed: AdCallback = null,
        onAdDismissed: AdCallback = null,
        onAdClicked: AdCallback = null,
        onAdFailedToShow: AdCallback = null,
        onAdFailed: ((Any?) -> Unit)? = null,
        onAdUnavailable: AdCallback = null,
    ) {
        val loader = rewardedLoaders[adConfigManager]
        val ad = loader?.rewardedAd
        if (loader == null || ad == null || activity.isPremium() || activity.isAdsRemoved()) return onAdUnavailable.call()
        // The loader's own callback hears each event first: its event log and counts (a show counts toward its
        // session cap), the paid-event listener on the impression, and it drops the shown ad 500 ms later.
        ad.fullScreenContentCallback = chained(loader.stateCallback, rewardedCallback(adConfigManager, onAdShowed,
            onAdDismissed, onAdClicked, onAdFailedToShow, onAdFailed, onAdUnavailable))
        ad.show(activity) { onUserEarnedReward.call() }
    }

    /** The same for the placement's rewarded interstitial (its callers hand the shown callback first). */
    @JvmStatic
    fun showRewardedInterstitialAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        onAdShowed: AdCallback = null,
        onUserEarnedReward: AdCallback = null,
        onAdDismissed: AdCallback = null,
        onAdClicked: AdCallback = null,
        onAdFailedToShow: AdCallback = null,
        onAdFailed: ((Any?) -> Unit)? = null,
        onAdUnavailable: AdCallback = null,
    ) {
        val loader = rewardedInterLoaders[adConfigManager]
        val ad = loader?.rewardedInterAd
        if (loader == null || ad == null || activity.isPremium() || activity.isAdsRemoved()) return onAdUnavailable.call()
        loader.rewardedInterAd = null
        // The loader's own callback hears each event too (its event log, counts and reload after a dismissal).
        ad.fullScreenContentCallback = chained(loader.rewardedInterCallback, rewardedCallback(adConfigManager, onAdShowed,
            onAdDismissed, onAdClicked, onAdFailedToShow, onAdFailed, onAdUnavailable))
        ad.show(activity) { onUserEarnedReward.call() }
    }

    /** Hands each full-screen event to [first], then to [then]. */
    private fun chained(first: FullScreenContentCallback, then: FullScreenContentCallback) = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() { first.onAdShowedFullScreenContent(); then.onAdShowedFullScreenContent() }
        override fun onAdDismissedFullScreenContent() { first.onAdDismissedFullScreenContent(); then.onAdDismissedFullScreenContent() }
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            first.onAdFailedToShowFullScreenContent(error)
            then.onAdFailedToShowFullScreenContent(error)
        }
        override fun onAdClicked() { first.onAdClicked(); then.onAdClicked() }
        override fun onAdImpression() { first.onAdImpression(); then.onAdImpression() }
    }

    private fun rewardedCallback(
        adConfigManager: AdConfigManager, onAdShowed: AdCallback, onAdDismissed: AdCallback, onAdClicked: AdCallback,
        onAdFailedToShow: AdCallback, onAdFailed: ((Any?) -> Unit)?, onAdUnavailable: AdCallback,
    ) = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() { onAdShowed.call() }
        override fun onAdDismissedFullScreenContent() {
            updateAdSessionCount(adConfigManager)
            onAdDismissed.call()
        }
        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            onAdFailedToShow.call()
            onAdFailed?.invoke(error.message)
            onAdUnavailable.call()
        }
        override fun onAdClicked() { onAdClicked.call() }
    }

    @JvmStatic
    fun isNativeAdLoadedAdmob(adConfigManager: AdConfigManager): Boolean = nativeLoaders[adConfigManager]?.nativeAd != null

    /**
     * Loads the placement's native ad into [adContainer]; a denied or unfilled request hides the container
     * and runs the failure callbacks (a one-argument callback gets the error message). The callers' other
     * names: onLoaded, onSuccess, adLoaded (loaded); onFailed, onFail, adLoadFailed, uniqueCallback, callback,
     * nativeAd (failed); onClicked, clickCallback (clicked); onImpression, adImpression (impression).
     */
    @JvmStatic
    fun loadNativeAd(
        activity: Activity?,
        adConfigManager: AdConfigManager,
        adContainer: ViewGroup?,
        onAdLoaded: AdCallback = null,
        onAdFailed: AdCallback = null,
        onAdClicked: AdCallback = null,
        onAdImpression: AdCallback = null,
        onAdClosed: AdCallback = null,
        onLoaded: AdCallback = null,
        onSuccess: AdCallback = null,
        adLoaded: AdCallback = null,
        onFailed: AdCallback = null,
        onFail: AdCallback = null,
        adLoadFailed: AdCallback = null,
        uniqueCallback: AdCallback = null,
        callback: AdCallback = null,
        nativeAd: AdCallback = null,
        onClicked: AdCallback = null,
        clickCallback: AdCallback = null,
        onImpression: AdCallback = null,
        adImpression: AdCallback = null,
    ) {
        val loaded = listOfNotNull(onAdLoaded, onLoaded, onSuccess, adLoaded)
        val failed = listOfNotNull(onAdFailed, onFailed, onFail, adLoadFailed, uniqueCallback, callback, nativeAd)
        val clicked = listOfNotNull(onAdClicked, onClicked, clickCallback)
        val impression = listOfNotNull(onAdImpression, onImpression, adImpression)
        if (activity == null || !canRequest(activity, adConfigManager)) {
            adContainer?.visibility = View.GONE
            failed.forEach { it.call("denied") }
            return
        }
        val loader = nativeLoaders.getOrPut(adConfigManager) { NativeAdLoader2(activity.application, adConfigManager) }
        val adUnitId = activity.resolveAdId(adConfigManager.adConfig.adId)
        // The loader's listener hears each event first: its counts and event log, and on the impression the
        // ad's paid-event listener.
        val events = AdEventListener(adConfigManager, loader, adUnitId)
        loader.analyticsTracker.trackAdRequest()
        AdLoader.Builder(activity, adUnitId)
            .forNativeAd { ad ->
                loader.nativeAd?.destroy()
                loader.nativeAd = ad
                loader.analyticsTracker.trackAdLoaded()
                showNativeAd(adConfigManager, adContainer)
                loaded.forEach { it.call() }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    events.onAdFailedToLoad(error)
                    adContainer?.visibility = View.GONE
                    failed.forEach { it.call(error.message) }
                }
                override fun onAdClicked() { events.onAdClicked(); clicked.forEach { it.call() } }
                override fun onAdImpression() { events.onAdImpression(); impression.forEach { it.call() } }
                override fun onAdClosed() { onAdClosed.call() }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Puts the placement's loaded native ad layout into [adContainer]; with none, the container hides. */
    @JvmStatic
    fun showNativeAd(adConfigManager: AdConfigManager, adContainer: ViewGroup?) {
        adContainer ?: return
        val layout = adConfigManager.adConfig.nativeAdLayout
        if (nativeLoaders[adConfigManager]?.nativeAd == null || layout == 0) {
            adContainer.visibility = View.GONE
            return
        }
        adContainer.removeAllViews()
        LayoutInflater.from(adContainer.context).inflate(layout, adContainer, true)
        adContainer.visibility = View.VISIBLE
    }

    /**
     * Loads the placement's banner into [adContainer]; a denied or unfilled request hides the container
     * and runs the failure callbacks, then [onAdUnavailable]. The callers' other names: onFailed, adFailed
     * (failed); onAdClick (clicked); onImpression, adImpression (impression).
     */
    @JvmStatic
    fun loadBannerAd(
        activity: Activity,
        adConfigManager: AdConfigManager,
        adContainer: ViewGroup?,
        onAdLoaded: AdCallback = null,
        onAdFailed: AdCallback = null,
        onAdClicked: AdCallback = null,
        onAdImpression: AdCallback = null,
        onAdUnavailable: AdCallback = null,
        onFailed: AdCallback = null,
        adFailed: AdCallback = null,
        onAdClick: AdCallback = null,
        onImpression: AdCallback = null,
        adImpression: AdCallback = null,
    ) {
        val failed = listOfNotNull(onAdFailed, onFailed, adFailed)
        val clicked = listOfNotNull(onAdClicked, onAdClick)
        val impression = listOfNotNull(onAdImpression, onImpression, adImpression)
        val manager = bannerManagers.getOrPut(adConfigManager) {
            BannerAdManager(activity.application).apply {
                mAdConfigManager = adConfigManager
                adConfig = adConfigManager.adConfig
            }
        }
        if (adContainer == null || !isAppLevelAdsInitializationSuccess ||
            manager.resolveState() != AdRequestDeniedReason.readyToGo) {
            adContainer?.visibility = View.GONE
            failed.forEach { it.call("denied") }
            onAdUnavailable.call()
            return
        }
        val adView = AdView(activity).apply {
            adUnitId = activity.resolveAdId(adConfigManager.adConfig.adId)
            setAdSize(AdSize.BANNER)
            // The manager's listener hears each event first: its state, counts and event log, and on the
            // impression the banner's paid-event listener.
            val events = AdEventListener(manager, adConfigManager, adUnitId)
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    events.onAdLoaded()
                    adContainer.visibility = View.VISIBLE
                    // The banner binder (mode 2): the manager puts its view in the container, then the callback runs.
                    val holder = Ref.ObjectRef<BannerAdManager>().apply { element = manager }
                    NativeAdBinder(holder, adContainer as? FrameLayout) { onAdLoaded.call() }.invoke(this@apply)
                }
                override fun onAdFailedToLoad(error: LoadAdError) {
                    events.onAdFailedToLoad(error)
                    adContainer.visibility = View.GONE
                    failed.forEach { it.call(error.message) }
                    onAdUnavailable.call()
                }
                override fun onAdClicked() {
                    events.onAdClicked()
                    clicked.forEach { it.call() }
                }
                override fun onAdImpression() {
                    events.onAdImpression()
                    impression.forEach { it.call() }
                }
            }
        }
        manager.adView?.destroy()
        manager.adView = adView
        manager.loaded = false
        manager.analyticsTracker.trackAdRequest()
        adView.loadAd(AdRequest.Builder().build())
    }

    /** Drops the banner of [adConfigManager], as when its screen ends. */
    @JvmStatic
    fun destroyBannerAd(adConfigManager: AdConfigManager) {
        bannerManagers.remove(adConfigManager)?.adView?.destroy()
    }

    /** Drops every loaded ad, as when the user becomes premium. */
    @JvmStatic
    fun destroyAllAds() {
        interLoaders.clear()
        rewardedLoaders.clear()
        rewardedInterLoaders.clear()
        nativeLoaders.values.forEach { it.nativeAd?.destroy() }
        nativeLoaders.clear()
        bannerManagers.values.forEach { it.adView?.destroy() }
        bannerManagers.clear()
    }
}
