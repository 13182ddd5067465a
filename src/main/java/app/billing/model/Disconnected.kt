package app.billing.model

import app.tracking.FeatureTracker

/**
 * Billing connection state.
 */
data class Disconnected(val responseCode: Int?) : FeatureTracker()
