package app.subscription

import app.core.tracking.FeatureTracker
import app.pdf3.SubscriptionPlan

/**
 * Only changes the selection; nothing is tracked or bought until OnPurchaseClicked.
 */
data class OnPlanSelected(val plan: SubscriptionPlan) : FeatureTracker()
