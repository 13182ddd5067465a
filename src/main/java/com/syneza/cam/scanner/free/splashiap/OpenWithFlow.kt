/*
 * Walks a configured list of step names by index, and each step ends by calling advance with the
 * next index. The splash step does this after a delay posted on the main looper, the paywall step
 * through OpenWithStepCallback given to the launched screen, and the interstitial step through
 * showAd's callbacks or the AdLoadCountdown poll. Reaching the end of the list or a "viewer" step
 * calls proceed, which runs only once. The cancelled flag stops every later advance, proceed and
 * showAd call, so callbacks that arrive after cancellation do nothing. stepIndex remembers the
 * current step so that skipRemainingWait can move past a running poll.
 */
package com.syneza.cam.scanner.free.splashiap

import app.pdf3.isFirstSessionCompleted
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.di.PdfViewerBaseActivity
import com.syneza.cam.scanner.free.billing.data.remote.IntentPaywallBlock
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RevenueCatControlModel
import app.logging.Logger3 as Logger
import paywallgate.ScreenDisplayGate

private const val TAG = "OpenWithFlow"

/**
 * Runs the configured "Open with" steps ("splash", "paywall", "interstitial",
 * "viewer") in order and hands off to [onProceed] once the steps are done or
 * the "viewer" step is reached. Unknown steps are skipped.
 */
class OpenWithFlow(
    val activity: PdfViewerBaseActivity,
    @JvmField val adConfig: AdConfigManager,
    private val steps: List<String>,
    private val config: SplashIapConfig,
    private val intentPaywall: IntentPaywallBlock,
    private val revenueCatModel: RevenueCatControlModel,
    private val launchPaywallActivity: (Int, () -> Unit) -> Unit,
    private val launchRevenueCatPaywall: (String, () -> Unit) -> Unit,
    private val onProceed: () -> Unit,
    private val onAdUnavailable: () -> Unit,
    // Invoked right before the interstitial is shown.
    private val onAdShowing: () -> Unit,
) {
    /**
     * Updated on every advance call; skipRemainingWait resumes from it.
     */
    private var stepIndex = 0
    private var proceeded = false
    var pollTimer: AdLoadCountdown? = null
    // When set, the interstitial step is skipped instead of waiting for the ad.
    var adUnavailable = false
    // When set, the flow no longer advances, proceeds to the viewer or shows an ad.
    var cancelled = false
    /**
     * Splash delays are posted here, so their advance calls run on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    fun advance(index: Int) {
        // Returning here drops late callbacks from the splash delay, the paywall screens or the ad
        // after cancellation.
        if (cancelled) return
        stepIndex = index
        // Indexes past the end proceed, so an empty steps list proceeds on advance(0).
        if (index >= steps.size) {
            Logger.tag(TAG).d("advance | index=%d reached end of steps → proceed", index)
            proceed()
            return
        }
        // Names are matched after trimming and lowercasing, so " Paywall" selects the paywall
        // step.
        val stepName = steps[index].trim().lowercase()
        Logger.tag(TAG).d("advance | index=%d step=%s", index, stepName)
        Log.d("OPEN_WITH_TRACE", "advance index=$index step=$stepName adUnavailable=$adUnavailable")
        when (stepName) {
            "interstitial" -> runInterstitialStep(index)
            "splash" -> runSplashStep(index)
            "paywall" -> runPaywallStep(index)
            "viewer" -> proceed()
            else -> {
                Logger.tag(TAG).w("advance | unknown step '%s' → skipped", stepName)
                // Unknown names recurse straight into the next index, so a run of them is passed
                // over within one call.
                advance(index + 1)
            }
        }
    }

    private fun runSplashStep(index: Int) {
        // The splash pause is clamped to 0..2000 ms. The default splashTime of 8000 gives 2000 ms,
        // and a negative value gives 0.
        val delay = config.splashTime.coerceIn(0L, 2000L)
        Logger.tag(TAG).d("splash | waiting %d ms", delay)
        mainHandler.postDelayed({ advance(index + 1) }, delay)
    }

    private fun runPaywallStep(index: Int) {
        val screenDisplay = intentPaywall.screenDisplay
        Log.d(
            "OPEN_WITH_TRACE",
            "runPaywallStep revenueCat.isShow=${revenueCatModel.isShow} layoutVariant=" +
                "${intentPaywall.layoutVariant} screenDisplay=$screenDisplay",
        )
        // registerLaunch runs on every paywall step, including steps the gate then skips.
        // markShown runs only when a paywall is about to launch.
        ScreenDisplayGate.registerLaunch(activity, "intent_paywall", screenDisplay)
        if (!ScreenDisplayGate.shouldShow(activity, "intent_paywall", screenDisplay)) {
            Logger.tag(TAG).d(
                "paywall | skipped by intent_paywall_screen_display gate (displayFrequency=%d)",
                screenDisplay,
            )
            advance(index + 1)
            return
        }
        ScreenDisplayGate.markShown(activity, "intent_paywall", screenDisplay)
        // The RevenueCat paywall takes precedence; layoutVariant is consulted only when isShow is
        // false.
        if (revenueCatModel.isShow) {
            Logger.tag(TAG).d("paywall | launching RevenueCat paywall (placement=%s)", revenueCatModel.placement)
            val params = mapOf("variant" to "revenue_cat", "source" to "open_with")
            val event = if (isFirstSessionCompleted(activity)) "splash_iap_paywall_shown"
            else "fo_splash_iap_paywall_shown"
            EventsTree.trackEvent(event, params)
            launchRevenueCatPaywall(revenueCatModel.placement.orEmpty(), OpenWithStepCallback(this, index, 2))
            return
        }
        val layoutVariant = intentPaywall.layoutVariant
        if (layoutVariant == 0) {
            Logger.tag(TAG).d("paywall | skipped (variant=0, classic path disabled)")
            advance(index + 1)
            return
        }
        Logger.tag(TAG).d("paywall | launching onboarding paywall activity (variant=%d)", layoutVariant)
        val params = mapOf("variant" to layoutVariant.toString(), "source" to "open_with")
        val event = if (isFirstSessionCompleted(activity)) "splash_iap_paywall_shown"
        else "fo_splash_iap_paywall_shown"
        EventsTree.trackEvent(event, params)
        launchPaywallActivity(layoutVariant, OpenWithStepCallback(this, index, 3))
    }

    /**
     * Shows the interstitial if it is loaded. Otherwise, unless the ad is known to be
     * unavailable, polls for it for up to [SplashIapConfig.splashTime] ms.
     */
    private fun runInterstitialStep(index: Int) {
        val isAdLoaded = AdsManagerX.isInterAdLoadedAdmob(adConfig)
        Logger.tag(TAG).d("interstitial | adLoaded=%b adUnavailable=%b", isAdLoaded, adUnavailable)
        Log.d("OPEN_WITH_TRACE", "runInterstitialStep adLoaded=$isAdLoaded adUnavailable=$adUnavailable")
        // A loaded ad is shown even when adUnavailable is set. That flag only decides between
        // skipping the step and polling for the ad.
        if (isAdLoaded) {
            showAd(index)
            return
        }
        if (adUnavailable) {
            advance(index + 1)
            return
        }
        // Unlike the splash pause, the poll is not capped at 2000 ms: the default splashTime polls
        // for up to 8000 ms, and negative values become 0.
        val remainingWait = config.splashTime.coerceAtLeast(0L)
        Logger.tag(TAG).d("interstitial | ad not ready, polling up to %d ms", remainingWait)
        // The countdown receives this flow and the step index. The reference is kept so that
        // showAd and skipRemainingWait can stop it.
        pollTimer = AdLoadCountdown(remainingWait, this, index).also { it.resume() }
    }

    fun showAd(index: Int) {
        // Guards against a poll that finds the ad after the flow was cancelled.
        if (cancelled) {
            Logger.tag(TAG).d("interstitial | aborted, skip late ad show")
            return
        }
        Logger.tag(TAG).d("interstitial | showing ad")
        Log.d("OPEN_WITH_TRACE", "showAd | ad now full-screen, cancelling nav ceiling")
        // onAdShowing runs before the event and the show call, so the host reacts before the ad
        // takes the screen.
        onAdShowing()
        EventsTree.trackEvent("splash_iap_ad_shown")
        pollTimer?.stop()
        // A failure to show and a dismissal both advance to index + 1, so the sequence continues
        // whether or not the ad appears.
        AdsManagerX.showInterAd(
            activity = activity,
            config = adConfig,
            onShowingFailed = { advance(index + 1) },
            onDismissListener = { advance(index + 1) },
        )
    }

    /**
     * Hands off to [onProceed] (viewer launch) at most once, and never after the
     * flow has been cancelled.
     */
    fun proceed() {
        if (proceeded || cancelled) return
        // The flag is set before onProceed runs, so a re-entrant call from onProceed returns
        // early.
        proceeded = true
        Logger.tag(TAG).d("proceed | opening viewer")
        val source = mapOf("source" to "open_with")
        val event = if (isFirstSessionCompleted(activity)) "splash_iap_arrived_viewer"
        else "fo_splash_iap_arrived_viewer"
        EventsTree.trackEvent(event, source)
        onProceed()
    }

    /** Stops a running ad poll and moves on to the next step. */
    fun skipRemainingWait() {
        // Does nothing unless a poll is stored. Clearing pollTimer turns a second call into a
        // no-op.
        val timer = pollTimer ?: return
        timer.stop()
        pollTimer = null
        Logger.tag(TAG).d("interstitial | ad unavailable → skip remaining wait")
        // Advances from stepIndex, which is the step that started the poll unless advance has been
        // called since.
        advance(stepIndex + 1)
    }
}
