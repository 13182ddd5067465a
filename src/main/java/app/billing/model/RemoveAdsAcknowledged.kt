/*
 * A BillingOutcome variant that carries a single PurchaseInfo.
 */
package app.billing.model

import app.events3.PurchaseInfo

data class RemoveAdsAcknowledged(val purchase: PurchaseInfo) : BillingOutcome()
