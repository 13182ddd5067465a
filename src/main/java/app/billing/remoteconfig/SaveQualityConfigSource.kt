package app.billing.remoteconfig

import app.billing.model.SaveQualityConfig

/**
 * The max-quality save gate's remote settings (`saveQualityPremium`), parsed by OcrQuotaMapper's
 * trigger, plan and variant rules (the DI names it QualityDataSource).
 */
class SaveQualityConfigSource(private val remoteConfig: RemoteConfigManager) {

    fun getConfig(): SaveQualityConfig {
        val p = remoteConfig.config.saveQualityPremium
        val trigger = parseOcrTrigger(p.saveAsMaxTriggerAction)
        val plan = parseOcrPlan(p.saveAsMaxPopupPlanType)
        val variant = parseOcrVariant(p.saveAsMaxPopupVariant)
        return SaveQualityConfig(trigger, plan, p.saveAsMaxDefaultSelection, variant)
    }
}
