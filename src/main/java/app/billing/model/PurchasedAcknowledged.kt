/*
 * Billing outcome that carries the purchase info of an acknowledged purchase.
 */
package app.billing.model

import app.events3.PurchaseInfo

data class PurchasedAcknowledged(val purchase: PurchaseInfo) : BillingOutcome()
