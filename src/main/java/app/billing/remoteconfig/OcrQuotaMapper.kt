package app.billing.remoteconfig

import app.billing.model.OcrPlan
import app.billing.model.OcrQuotaConfig
import app.billing.model.OcrTrigger
import app.billing.model.OcrVariant
import com.syneza.cam.scanner.free.billing.data.remote.OcrPremiumPopup
import javax.inject.Inject

class OcrQuotaMapper @Inject constructor(private val remoteConfig: RemoteConfigManager) {

    fun buildQuotaInfo(): OcrQuotaConfig {
        val p: OcrPremiumPopup = remoteConfig.config.ocrPremiumPopup
        // Matching ignores surrounding spaces and case. Unknown values fall back to POPUP.
        val trigger = when (p.ocrQuotaExceedTriggerAction.trim().lowercase()) {
            "paywall"          -> OcrTrigger.PAYWALL
            "rv"               -> OcrTrigger.REWARDED_ADS
            else               -> OcrTrigger.POPUP
        }
        // " Annual " maps to YEARLY. Any unrecognised plan becomes WEEKLY.
        val plan = when (p.ocrQuotaExceedPopupPlanType.trim().lowercase()) {
            "monthly"           -> OcrPlan.MONTHLY
            "yearly", "annual"  -> OcrPlan.YEARLY
            "lifetime", "life-time", "life_time" -> OcrPlan.LIFETIME
            else                -> OcrPlan.WEEKLY
        }
        return OcrQuotaConfig(
            trigger        = trigger,
            plan           = plan,
            freeLimit      = p.ocrQuotaFreeUserLimit,
            variant        = if (p.ocrQuotaExceedPopupVariant.trim().uppercase() == "B") OcrVariant.B else OcrVariant.A
        )
    }
}
