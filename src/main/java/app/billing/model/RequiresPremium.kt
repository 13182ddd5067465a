package app.billing.model

/** The user must upgrade to use this OCR action. */
data class RequiresPremium(
    val trigger: OcrTrigger,
    val plan: OcrPlan,
) : PremiumGate

/**
 * A BrowseMode with the same fields as SaveQualityConfig, minus defaultToMax.
 */
data class RequiresPremium2(val trigger: OcrTrigger, val plan: OcrPlan, val popupVariant: OcrVariant) : BrowseMode
