/*
 * Runs the splash paywall and ad sequence for an app opened with a document, acting through
 * callbacks supplied by the hosting activity. startNewOrStepFlow picks one of two paths: an intent
 * flow that loads an interstitial and orders paywall and ad by the remote step list, or a step
 * flow that starts only after consent answers or its timer runs out. onCeilingReached forces the
 * flow onward if the ad wait runs too long, and release stops every timer and clears pending
 * handler messages. The public mutable fields are shared with SplashIapCallback and the other
 * callback classes that act on this controller.
 */
package com.syneza.cam.scanner.free.splashiap

import app.pdf3.isFirstSessionCompleted
import ads.ActionDispatcher
import ads.DeferredInitializer
import ads.DispatchingAction

import app.billing.remoteconfig.RemoteConfigManager
import app.core.SplashTask
import app.di.PdfViewerBaseActivity
import app.pdf3.runIfNotDestroyed
import app.pdf3.AnalyticsLogger
import app.splash.SplashCountdownTimer
import app.util3.AppUtils
import app.util7.MiscUtils

import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isRussianUser
import com.hm.admanagerx.utility.AdsConsent

import android.app.Activity
import android.util.Log

import kotlin.jvm.internal.Ref

import app.logging.Logger3

/**
 * Screen changes all go through the injected lambdas; this class only decides which one runs and
 * when.
 */
class SplashIapController(
    val activity: PdfViewerBaseActivity,
    val remoteConfigManager: RemoteConfigManager,
    val showViewerScreen: () -> Unit,
    val checkOnEntry: () -> Unit,
    val onSplashAdUnavailable: () -> Unit,
    val onConsentFormAvailableAfterViewer: () -> Unit,
    val launchPaywallActivity: (Int, () -> Unit) -> Unit,
    val launchRevenueCatPaywall: (String, () -> Unit) -> Unit
) {

    /**
     * Set on the intent path of startNewOrStepFlow; the ceiling and release both read it.
     */
    var intentFlow: IntentSplashFlow? = null
    /**
     * onCeilingReached checks this before intentFlow, so a running step flow takes precedence.
     */
    var openWithFlow: OpenWithFlow? = null

    /**
     * Starts the step flow if consent gives no answer in time; SplashIapCallback kind 4 stops it.
     */
    var consentTimer: SplashCountdownTimer? = null
    /**
     * Guards postStartFlow so that checkOnEntry is attempted at most once.
     */
    var consentRequested = false
    /**
     * Ceiling on the intent flow's ad wait; cancelAdTimeout stops it and sets it to null.
     */
    var adTimeoutTimer: SplashCountdownTimer? = null
    var adShown = false
    var timedOut = false

    /**
     * Can be called repeatedly; once the timer is cleared, later calls do nothing.
     */
    fun cancelAdTimeout() {
        adTimeoutTimer?.stop()
        adTimeoutTimer = null
    }

    /**
     * Stops every timer the controller may own and drops queued messages on the step flow's
     * handler; flags are left as they are.
     */
    fun release() {
        intentFlow?.timeoutTimer?.stop()
        openWithFlow?.let { it.pollTimer?.stop(); it.mainHandler.removeCallbacksAndMessages(null) }
        consentTimer?.stop()
        cancelAdTimeout()
    }

    /**
     * The flag is set before the destroyed check, so even a skipped call uses up the single
     * attempt.
     */
    fun postStartFlow() {
        if (consentRequested) return
        consentRequested = true
        activity.runIfNotDestroyed { checkOnEntry() }
    }

    /**
     * legacySteps is read only on the step-flow path; the intent path loads its own list from
     * AppUtils.
     */
    fun startNewOrStepFlow(config: SplashIapConfig, legacySteps: List<String>) {
        Log.d("OPEN_WITH_TRACE", "startNewOrStepFlow newFlowEnabled=${config.newFlowEnabled} -> ${if (config.newFlowEnabled) "startIntentSplashIapFlow (SplashIapPaywallDialogFragment)" else "startOpenWithStepFlow (steps=$legacySteps)"}")
        if (config.newFlowEnabled) {
            // Initialize the ads SDK
            val myApplication = activity.application as MyApplication
            AdsManagerX.init(
                myApplication, true, isRussianUser(myApplication),
                SplashTask(
                    false,
                    myApplication,
                    DeferredInitializer(10),
                    0
                )
            )
            val variantStr = config.variant.toString()
            val ep = if (isFirstSessionCompleted(activity)) "splash_iap_intent_flow_started" else "fo_splash_iap_intent_flow_started"
            AnalyticsLogger.trackEvent(ep, mapOf("section" to "intent", "variant" to variantStr))
            // Frequency gate: count this open and check whether the paywall is due
            MiscUtils.incrementSplashIapCount(activity, "intent", config.displayFrequency)
            // The count is incremented before the check, so this open counts toward its own gate.
            val isDue = MiscUtils.shouldShowSplashIap(activity, "intent", config.displayFrequency)
            AnalyticsLogger.trackEvent("splash_iap_frequency_gate_result", mapOf("section" to "intent", "result" to if (isDue) "shown" else "skipped"))
            if (isDue) MiscUtils.onSplashIapShown(activity, "intent", config.displayFrequency)
            // Proceeding runs callback kind 1 (viewer, then maybe consent), a missing ad runs kind
            // 2, and a shown paywall runs kind 3.
            val intentFlow = IntentSplashFlow(
                activity = activity,
                adConfig = AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD,
                onProceed = SplashIapCallback(this, 1),
                onAdUnavailable = SplashIapCallback(this, 2),
                onPaywallShown = SplashIapCallback(this, 3)
            )
            this.intentFlow = intentFlow
            // Any earlier ceiling is stopped before a new one is made, so only the newest timer
            // can reach onCeilingReached.
            cancelAdTimeout()
            val maxAdTimeSec = RemoteConfigHelper.getRemoteInt("max_intent_splash_ad_time")
            // The remote value is in seconds, so a value of 8 gives an 8000 ms ceiling.
            val cancelTimer = SplashCountdownTimer(2, maxAdTimeSec * 1000L, ::onCeilingReached)
            cancelTimer.resume()
            adTimeoutTimer = cancelTimer
            // Read the intent steps to decide whether the paywall or the ad comes first.
            val steps = AppUtils.loadIntentFlow()
            val hasInterstitial = AppUtils.containsInterstitial(steps)
            val paywallIndex = steps.indexOf("paywall")
            val interstitialIndex = steps.indexOfFirst { s -> s == "interstitial" || s.equals("inter", ignoreCase = true) }
            // The paywall goes first unless both steps exist and the interstitial is earlier;
            // ["inter", "paywall"] gives paywallIndex 1 and interstitialIndex 0, so paywallFirst
            // is false.
            val paywallFirst = paywallIndex < 0 || interstitialIndex < 0 || paywallIndex < interstitialIndex
            intentFlow.waitTimeMs = config.splashTime.toLong()
            when {
                // no interstitial step: skip loading the ad
                hasInterstitial.not() -> {
                    // With adFailed set, the not-due branch and the ad-first branch below proceed
                    // at once instead of waiting for an ad.
                    intentFlow.adFailed = true
                }
                else -> {
                    EventsTree.trackEvent("splash_iap_ad_requested")
                    // Both failure handlers get the flow, the ordering and the gate result, so a
                    // failed load is handled with the same order and gate.
                    val failureCallback = AdFailureCallback(intentFlow, paywallFirst, isDue)
                    val failureAction = SplashIapFailureAction(intentFlow, paywallFirst, isDue)

                    AdsManagerX.loadInterAd(intentFlow.activity, intentFlow.adConfig, null, failureCallback, failureAction)
                }
            }
            // Paywall first and due shows the paywall; paywall first and not due proceeds at once
            // or after the wait; ad first proceeds at once, shows an ad that has already loaded,
            // or waits.
            when (paywallFirst) {
                true -> when {
                    // not due: skip the paywall and proceed
                    !isDue -> {
                        val proceed = intentFlow.onProceed
                        when {
                            // if ads are failed to load, directly proceed without showing ads.
                            intentFlow.adFailed -> {
                                proceed.invoke()
                            }

                            else -> {
                                intentFlow.startWaitTimer(proceed)
                            }
                        }
                    }
                    else -> intentFlow.showPaywall(config)
                }

                else -> {
                    // SplashTask carries the gate result and config, and runs after the ad or the
                    // wait.
                    val proceed = SplashTask(intentFlow, isDue, config)

                    when {
                        // if ads are failed to load, directly proceed without showing ads.
                        intentFlow.adFailed -> {
                            proceed()
                        }

                        else -> when {
                            // if ads are loaded, show the ad immediately
                            AdsManagerX.isInterAdLoadedAdmob(intentFlow.adConfig) -> {
                                intentFlow.showAd(proceed)
                            }
                            // if ads are not loaded show waiting screen

                            else -> {
                                intentFlow.startWaitTimer(proceed)
                            }
                        }
                    }
                }
            }
        } else {
            // The step path logs the same start event as the intent path, with section open_with.
            val variantStr = config.variant.toString()
            val ep = if (isFirstSessionCompleted(activity)) "splash_iap_intent_flow_started" else "fo_splash_iap_intent_flow_started"
            AnalyticsLogger.trackEvent(ep, mapOf("section" to "open_with", "variant" to variantStr))
            // Boxed flag handed to DispatchingAction; it starts false.
            val skipConsentJustAfterPurchase = Ref.BooleanRef()
            val startStepFlow = DispatchingAction(skipConsentJustAfterPurchase, this, legacySteps, config)
            // In the Russian region the step flow starts at once, with no consent request and no
            // timer.
            if (RemoteConfigHelper.isRussianRegionScanner()) {
                val logger = Logger3.logger
                logger.tag("OpenWithFlow")
                logger.debug("consent | russian region, skipping consent")
                startStepFlow()
            } else {
                val logger = Logger3.logger
                logger.tag("OpenWithFlow")
                logger.debug("consent | requesting consent before flow")
                // The remote value is in seconds, so 5 gives 5000 ms before the timer starts the
                // step flow by itself.
                val consentTimeoutMs = RemoteConfigHelper.getConsentMaxWaitTime() * 1000L
                val countDownTimer = SplashCountdownTimer(3, consentTimeoutMs, startStepFlow)
                countDownTimer.resume()
                consentTimer = countDownTimer
                // The consent answer, through ActionDispatcher, and the timer both lead to
                // startStepFlow; the third argument is callback kind 4, which stops consentTimer.
                AdsConsent.consentProcessing(activity, ActionDispatcher(23,this,startStepFlow), SplashIapCallback(this, 4), false)
            }
        }
    }

    /**
     * The ad-wait ceiling: proceeds once, unless the screen is gone or the flow already went on.
     * The step flow's poll and handler are stopped first.
     */
    fun onCeilingReached() {
        if (activity.isFinishing || activity.isDestroyed) return
        // When a step flow exists the ceiling ends it and returns, so intentFlow is left
        // untouched.
        openWithFlow?.let { flow ->
            flow.pollTimer?.stop()
            flow.mainHandler.removeCallbacksAndMessages(null)
            flow.proceed()
            return
        }
        val flow = intentFlow ?: return
        // The ceiling does nothing once the intent flow has proceeded, and the flag is set before
        // onProceed runs.
        if (!flow.proceeded) {
            flow.proceeded = true
            // The flow's wait timer is stopped before onProceed runs.
            flow.timeoutTimer?.stop()
            // For the flow built in startNewOrStepFlow this is callback kind 1, so the viewer
            // opens and consent may follow.
            flow.onProceed.invoke()
        }
    }
}
