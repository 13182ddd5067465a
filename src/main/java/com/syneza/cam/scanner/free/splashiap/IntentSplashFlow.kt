/*
 * Drives the paywall and interstitial for the intent splash. showPaywall opens a
 * SplashIapDialogFragment once and registers this flow as its callback, so a cross tap on the
 * dialog arrives at onAdReady and a purchase arrives at onAdFailed. A cross tap proceeds at once,
 * shows a loaded interstitial or starts a wait timer. A purchase stops that timer and proceeds.
 * The flags are public and are set from outside; for example, AdFailureCallback sets adFailed.
 */
package com.syneza.cam.scanner.free.splashiap

import app.pdf3.isFirstSessionCompleted
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.splash.SplashAdTimer
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX

class IntentSplashFlow(
    val activity: FragmentActivity,
    @JvmField val adConfig: AdConfigManager,
    val onProceed: () -> Unit,
    val onAdUnavailable: () -> Unit,
    private val onPaywallShown: () -> Unit,
) : SplashIapCallback2 {

    private var paywallShown = false
    var timeoutTimer: SplashAdTimer? = null
    // Set once the flow went on to the viewer (the ad-first step or the ceiling).
    var proceeded = false
    /**
     * Starts from a default SplashIapConfig, so it is 8000 ms unless reassigned. startWaitTimer
     * reads it on each call.
     */
    var waitTimeMs: Long = SplashIapConfig().splashTime.toLong()
    var skipAllowed = false
    @JvmField
    var adShown = false
    var adFailed = false

    // Cross tapped on the paywall dialog.
    override fun onAdReady() {
        EventsTree.trackEvent("splash_iap_cross_tapped")
        // Branches are checked in order. With skipAllowed set, the flow proceeds even when an ad
        // is loaded. With no ad loaded but adFailed set, it proceeds at once instead of waiting.
        when {
            skipAllowed -> onProceed()
            AdsManagerX.isInterAdLoadedAdmob(adConfig) -> showAd(onProceed)
            adFailed -> onProceed()
            // Ad not loaded yet: wait for it before proceeding.
            else -> startWaitTimer(onProceed)
        }
    }

    fun showAd(onDone: () -> Unit) {
        if (adShown) return
        EventsTree.trackEvent("splash_iap_ad_shown")
        // Stops any pending wait so that it does not expire while the ad is on screen.
        timeoutTimer?.stop()
        // A failure to show and a dismissal both end in onDone, so the caller continues either
        // way.
        AdsManagerX.showInterAd(
            activity = activity,
            adConfigManager = adConfig,
            onAdFailedToShow = { onDone() },
            onAdDismissed = { onDone() },
        )
    }

    // Purchase succeeded on the paywall dialog.
    override fun onAdFailed() {
        val source = mapOf("source" to "intent")
        // The event name gets the fo_ prefix until isFirstSessionCompleted returns true.
        // showPaywall makes the same choice.
        val event = if (isFirstSessionCompleted(activity)) "splash_iap_purchase_success"
        else "fo_splash_iap_purchase_success"
        EventsTree.trackEvent(event, source)
        timeoutTimer?.stop()
        onProceed()
    }

    // --- Paywall -------------------------------------------------------------

    fun showPaywall(config: SplashIapConfig) {
        // The flag turns repeat calls into no-ops, so at most one dialog opens per flow.
        if (paywallShown) return
        paywallShown = true
        onPaywallShown()
        val source = mapOf("variant" to config.variant.toString(), "source" to "intent")
        val event = if (isFirstSessionCompleted(activity)) "splash_iap_paywall_shown"
        else "fo_splash_iap_paywall_shown"
        EventsTree.trackEvent(event, source)

        val variant = config.variant
        val planType = config.planType
        val clickAnywhere = config.clickAnywhereToPurchase
        val crossTime = config.crossTime.toLong()
        val btnContinueNoTrialText = config.btnContinueNoTrialText
        val ctaTrialText = config.ctaTrialText
        val dialog = SplashIapDialogFragment()
        dialog.arguments = Bundle().apply {
            putInt("arg_variant", variant)
            putString("arg_plan_type", planType)
            putBoolean("arg_click_anywhere", clickAnywhere)
            putBoolean("arg_is_intent_flow", true)
            putLong("arg_cross_time", crossTime)
            putString("arg_btn_continue_no_trial_text", btnContinueNoTrialText)
            putString("arg_cta_trial_text", ctaTrialText)
        }
        // The dialog reports cross taps and purchases back to this flow.
        dialog.setDismissCallback(this)
        dialog.show(activity.supportFragmentManager, "SplashIapPaywallDialogFragment")
    }

    // --- Timer helpers -------------------------------------------------------

    fun startWaitTimer(onExpired: () -> Unit) {
        // A negative waitTimeMs is clamped to 0. The new timer replaces the stored reference and
        // starts at once.
        timeoutTimer = SplashAdTimer(waitTimeMs.coerceAtLeast(0), this, onExpired, 1).also { it.resume() }
    }

}
