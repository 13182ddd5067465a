/*
 * Event that replaces the selected plan in the screen state.
 */
package app.subscription

import app.base.BaseEvent as FeatureTracker
import app.pdf3.PlanType as SubscriptionPlan

data class OnPlanSelected(val plan: SubscriptionPlan) : FeatureTracker()
