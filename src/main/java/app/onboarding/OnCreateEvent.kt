/*
 * Onboarding event that carries an optional feature name and its config, printed as OnCreate(...).
 */
package app.onboarding

import app.paywall.FeatureConfig
import app.onboarding.OnboardingEvent

data class OnCreateEvent(
    val featureName: String?,
    val config: FeatureConfig,
) : OnboardingEvent() {
    override fun toString(): String = "OnCreate(featureName=$featureName, config=$config)"
}
