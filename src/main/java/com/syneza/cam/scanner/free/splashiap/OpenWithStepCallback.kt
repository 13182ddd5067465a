/*
 * A no-argument callable that moves an open-with step flow on once a step ends. Kinds 0 and 1
 * always advance to the next index. Kind 2 and every other value run after a paywall returns: a
 * premium user gets a purchase event and the whole flow ends through proceed, while anyone else
 * advances to the next step. Kind 2 and the default branch differ only in their log text.
 */
package com.syneza.cam.scanner.free.splashiap

import app.pdf3.isFirstSessionCompleted
import app.pdf3.AnalyticsLogger
import app.logging.Logger3

/**
 * Step callback of the open-with flow, chosen by [kind].
 */
class OpenWithStepCallback(
    private val flow: OpenWithFlow,
    private val stepIndex: Int,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kinds 0 and 1 ignore purchase state; when step 2 finishes, the flow resumes at index
            // 3.
            0 -> { flow.advance(stepIndex + 1) }
            1 -> { flow.advance(stepIndex + 1) }
            2 -> { val f=flow
                when {
                    // Premium is checked after the paywall closes, so a purchase made there calls
                    // proceed instead of advance, and no later step in the list runs.
                    com.hm.admanagerx.isPremium(f.activity) -> {
                        val logger = Logger3.logger
                        logger.tag("OpenWithFlow")
                        logger.debug("paywall | purchased (RevenueCat) → skip remaining ad steps, proceed")
                        // The event name gets the fo_ prefix only while the first session is not
                        // yet completed.
                        val ep = if (isFirstSessionCompleted(f.activity)) "splash_iap_purchase_success" else "fo_splash_iap_purchase_success"
                        AnalyticsLogger.trackEvent(ep, mapOf("source" to "open_with"))
                        f.proceed()
                    }
                    else -> {
                        val logger = Logger3.logger
                        logger.tag("OpenWithFlow")
                        logger.debug("paywall | returned (RevenueCat), not purchased → next step")
                        f.advance(stepIndex + 1) } } }
            else -> { val f=flow
                when {
                    com.hm.admanagerx.isPremium(f.activity) -> {
                        val logger = Logger3.logger
                        logger.tag("OpenWithFlow")
                        logger.debug("paywall | purchased → skip remaining ad steps, proceed")
                        val ep = if (isFirstSessionCompleted(f.activity)) "splash_iap_purchase_success" else "fo_splash_iap_purchase_success"
                        AnalyticsLogger.trackEvent(ep, mapOf("source" to "open_with"))
                        f.proceed()
                    }
                    else -> {
                        val logger = Logger3.logger
                        logger.tag("OpenWithFlow")
                        logger.debug("paywall | returned, not purchased → next step")
                        f.advance(stepIndex + 1) }

                } }

        }
    }
}
