package com.syneza.cam.scanner.free.splashiap

import com.syneza.cam.scanner.free.utils.EventsTree

// Records a failed interstitial on the intent flow and notifies it; proceeds
// as well when asked to and not in the ad flow.
class AdFailureCallback(
    private val owner: IntentSplashFlow,
    private val proceedOnFail: Boolean,
    private val isAdFlow: Boolean,
) : (String) -> Unit {
    /**
     * reason is ignored, and the event always reports "failed". adFailed is set before notifying,
     * so a later cross tap proceeds without waiting.
     */
    override fun invoke(reason: String) {
        owner.adFailed = true
        EventsTree.trackEvent("splash_iap_ad_failed", mapOf("reason" to "failed"))
        owner.onAdUnavailable()
        if (proceedOnFail && !isAdFlow) owner.onProceed()
    }
}
