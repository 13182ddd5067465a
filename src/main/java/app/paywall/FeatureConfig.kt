package app.paywall

import iap.overall.PaywallSource

/**
 * What an onboarding paywall screen hands OnboardingPaywallViewModel on create (OnCreateEvent): the
 * analytics screen-name suffix, the layout variant (PlanVariant's id), the remote config's highlighted
 * plan and plan type, whether the trial switch starts on, and where the screen was opened from.
 */
data class FeatureConfig(
    val featureSuffix: String,
    val versionId: Int,
    val highlightedPlan: String,
    val onboardingPlanType: String?,
    val hasTrial: Boolean,
    val paywallSource: PaywallSource,
)
