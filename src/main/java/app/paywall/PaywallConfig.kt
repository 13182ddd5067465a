package app.paywall

import iap.overall.PaywallSource

/**
 * What the splash paywall screen hands its view model on create (app.events.OnCreate): where it was
 * opened from, the analytics screen-name suffix, the remote config's highlighted plan and the
 * fallback plan, and the layout variant.
 */
data class PaywallConfig(
    val paywallSource: PaywallSource,
    val screenSuffix: String,
    val fromSplash: Boolean,
    val highlightedPlan: String,
    val fallbackPlan: String?,
    val variantId: Int,
)
