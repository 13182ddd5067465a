/*
 * Turns the OCR popup block of the remote IAP config into an OcrQuotaConfig. Free-form strings
 * become enums through lenient parsers that ignore case and surrounding spaces and fall back to a
 * default for unknown text.
 */
package app.billing.remoteconfig

import app.billing.model.OcrPlan
import app.billing.model.OcrQuotaConfig
import app.billing.model.OcrTrigger
import app.billing.model.OcrVariant
import com.syneza.cam.scanner.free.billing.data.remote.OcrPremiumPopup
import javax.inject.Inject

class OcrQuotaMapper @Inject constructor(private val remoteConfig: RemoteConfigManager) {

    fun buildQuotaInfo(): OcrQuotaConfig {
        // Reading config goes through ensureReady, so this call may trigger a refresh; otherwise
        // it uses the cached or default values.
        val p: OcrPremiumPopup = remoteConfig.config.ocrPremiumPopup
        val trigger = parseOcrTrigger(p.ocrQuotaExceedTriggerAction)
        val plan = parseOcrPlan(p.ocrQuotaExceedPopupPlanType)
        return OcrQuotaConfig(
            trigger        = trigger,
            plan           = plan,
            freeLimit      = p.ocrQuotaFreeUserLimit,
            variant        = parseOcrVariant(p.ocrQuotaExceedPopupVariant)
        )
    }
}

/**
 * Example: " RV " gives REWARDED_ADS; anything unmatched gives POPUP.
 */
internal fun parseOcrTrigger(value: String) = when (value.trim().lowercase()) {
    "paywall"          -> OcrTrigger.PAYWALL
    "rv"               -> OcrTrigger.REWARDED_ADS
    else               -> OcrTrigger.POPUP
}

/**
 * Example: "Annual" gives YEARLY; unmatched text gives WEEKLY.
 */
internal fun parseOcrPlan(value: String) = when (value.trim().lowercase()) {
    "monthly"           -> OcrPlan.MONTHLY
    "yearly", "annual"  -> OcrPlan.YEARLY
    "lifetime", "life-time", "life_time" -> OcrPlan.LIFETIME
    else                -> OcrPlan.WEEKLY
}

/**
 * Only "b" or "B", optionally padded with spaces, selects B.
 */
internal fun parseOcrVariant(value: String) = if (value.trim().uppercase() == "B") OcrVariant.B else OcrVariant.A
