/*
 * Onboarding event that carries the chosen PlanType, printed as OnPlanSelected(plan=...).
 */
package app.onboarding

import app.pdf3.PlanType
import app.onboarding.OnboardingEvent

data class OnPlanSelectedEvent(
    val plan: PlanType,
) : OnboardingEvent() {
    override fun toString(): String = "OnPlanSelected(plan=$plan)"
}
