package app.billing.model

/** The user must upgrade to use this OCR action. */
data class RequiresPremium(
    val trigger: OcrTrigger,
    val plan: OcrPlan,
) : PremiumGate
