package config

import iap.overall.PaywallSource

/**
 * What a paywall hands the paywall view model on create (app.iap4.OnCreate): where it was opened
 * from, whether from outside the app, the plan named by the caller and by the layout variant, the
 * variant's number and analytics suffix, and whether the trial starts switched on.
 */
data class AdConfig(
    val screen: PaywallSource,
    val variantId: Int,
    val variantName: String,
    val variantPlan: String,
    val planName: String? = null,
    val fromExternal: Boolean = false,
    val trialEnabled: Boolean = true,
)
