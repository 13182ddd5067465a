package app.billing.remoteconfig

import app.billing.model.OcrPlan
import app.billing.model.OcrTrigger
import app.billing.model.OcrVariant
import app.billing.model.SaveQualityConfig

/**
 * The max-quality save gate's remote settings (`saveQualityPremium`), read as OcrQuotaMapper reads
 * the OCR quota's: the same trigger, plan and variant values (the DI names it QualityDataSource).
 */
class SaveQualityConfigSource(private val remoteConfig: RemoteConfigManager) {

    fun getConfig(): SaveQualityConfig {
        val p = remoteConfig.config.saveQualityPremium
        val trigger = when (p.saveAsMaxTriggerAction.trim().lowercase()) {
            "paywall" -> OcrTrigger.PAYWALL
            "rv" -> OcrTrigger.REWARDED_ADS
            else -> OcrTrigger.POPUP
        }
        val plan = when (p.saveAsMaxPopupPlanType.trim().lowercase()) {
            "monthly" -> OcrPlan.MONTHLY
            "yearly", "annual" -> OcrPlan.YEARLY
            "lifetime", "life-time", "life_time" -> OcrPlan.LIFETIME
            else -> OcrPlan.WEEKLY
        }
        val variant = if (p.saveAsMaxPopupVariant.trim().uppercase() == "B") OcrVariant.B else OcrVariant.A
        return SaveQualityConfig(trigger, plan, p.saveAsMaxDefaultSelection, variant)
    }
}
