/*
 * Groups an OCR trigger, plan and variant with the free-use limit.
 */
package app.billing.model

data class OcrQuotaConfig(
    val trigger: OcrTrigger,
    val plan: OcrPlan,
    val freeLimit: Int,
    val variant: OcrVariant,
)
