/*
 * Billing outcome for a purchase that did not succeed, with an optional response code.
 */
package app.billing.model

import app.events3.PurchaseInfo

data class Failed(
    val responseCode: Int?,
    val purchase: PurchaseInfo?,
) : BillingOutcome()
