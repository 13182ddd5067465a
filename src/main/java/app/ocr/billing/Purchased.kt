package app.ocr.billing

import H3.l_2

/**
 * Wraps one purchase as a BillingUpdate for collectors of billingEvents.
 */
data class Purchased(val purchase: l_2) : BillingUpdate()
