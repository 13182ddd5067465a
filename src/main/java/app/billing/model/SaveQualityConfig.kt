package app.billing.model

/**
 * Plain value holder with no supertype, unlike RequiresPremium2, which is a BrowseMode.
 */
data class SaveQualityConfig(val trigger: OcrTrigger, val plan: OcrPlan, val defaultToMax: Boolean, val popupVariant: OcrVariant)
