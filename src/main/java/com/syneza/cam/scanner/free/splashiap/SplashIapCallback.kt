/*
 * Maps an integer kind to one action on a SplashIapController, so the controller can hand plain
 * callables to ad, consent and timer code. Kinds 0, 1, 3 and 6 stop the ad ceiling before doing
 * anything else. Kind 1 opens the viewer and may then start consent, passing a new instance of
 * this class with kind 5 as one of its callbacks. Kinds 2 and unknown values both report an
 * unavailable ad.
 */
package com.syneza.cam.scanner.free.splashiap

import app.pdf3.isFirstSessionCompleted
import ads.DeferredInitializer

import app.pdf3.AnalyticsLogger
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.utility.AdsConsent

/**
 * Runs one of the controller's callbacks, chosen by [kind].
 */
class SplashIapCallback(
    private val controller: SplashIapController,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> { controller.cancelAdTimeout() }
            1 -> { val c=controller
                c.cancelAdTimeout()
                val ep = if (isFirstSessionCompleted(c.activity)) "splash_iap_arrived_viewer" else "fo_splash_iap_arrived_viewer"
                AnalyticsLogger.trackEvent(ep, mapOf("source" to "intent"))
                c.showViewerScreen()
                // Consent is requested only outside the Russian region and only when the intent
                // config enables it, and always after the viewer is already showing.
                if (!RemoteConfigHelper.isRussianRegionScanner() &&
                    SplashIapConfigProvider.getIntentConfig().consentEnabled) {
                    AnalyticsLogger.trackEvent("splash_iap_consent_requested", mapOf("source" to "intent"))
                    AdsConsent.consentProcessing(
                        c.activity,
                        { DeferredInitializer(10)() },
                        SplashIapCallback(c, 5),
                        false
                    )
                } }
            2 -> { controller.onSplashAdUnavailable() }
            // The controller passes kind 3 as onPaywallShown, so the paywall appearing sets
            // timedOut and drops the ad ceiling, which stops onCeilingReached from firing later.
            3 -> { controller.timedOut = true
                controller.cancelAdTimeout() }
            4 -> { controller.consentTimer?.stop() }
            5 -> { controller.onConsentFormAvailableAfterViewer() }
            6 -> { controller.cancelAdTimeout()
                controller.showViewerScreen() }
            else -> { controller.onSplashAdUnavailable() }
        }
    }
}
