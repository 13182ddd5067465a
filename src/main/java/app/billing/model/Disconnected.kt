package app.billing.model

/**
 * Billing connection state.
 */
data class Disconnected(val responseCode: Int?) : BillingConnectionState()
