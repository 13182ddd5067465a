/*
 * BillingState event carrying the PurchaseInfo passed to a purchase callback.
 */
package app.ocr.billing

import app.events3.PurchaseInfo

data class Purchased(val purchase: PurchaseInfo) : BillingState()
