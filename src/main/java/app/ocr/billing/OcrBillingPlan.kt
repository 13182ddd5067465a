/*
 * Price text and offer token taken from a product's first listing.
 */
package app.ocr.billing

data class OcrBillingPlan(
    val sku: String,
    val standardPriceFormatted: String?,
    val offerIdToken: String?,
)
