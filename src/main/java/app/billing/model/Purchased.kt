/*
 * Billing outcome that carries the purchase info of a completed purchase.
 */
package app.billing.model

import app.events3.PurchaseInfo

data class Purchased(val purchase: PurchaseInfo) : BillingOutcome()
