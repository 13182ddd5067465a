package credits

import android.app.Activity
import app.billing.model.OcrTrigger
import app.billing.model.RequiresPremium
import app.billing.usecase.PageContentLoader
import org.koin.core.context.GlobalContext
import paywallmodel.CreditAction
import paywallmodel.CreditAllowed
import paywallmodel.CreditDecision
import paywallmodel.CreditRestricted

/**
 * The OCR credit check of the crop screen, on the app's free OCR quota (the Koin [PageContentLoader], the
 * remote "ocr_quality_popup" settings): its free limit seeds the count, and a used-up quota answers its trigger.
 */
class PaywallCredits(private val activity: Activity) {
    private val quota: PageContentLoader by lazy { GlobalContext.get().get() }
    val creditsSource by lazy { CreditsSource(quota) }

    /** Premium users and users with credits left go on; the others meet the quota's trigger (the paywall, or the OCR screen's popup). */
    fun decide(credits: Int, isPremium: Boolean): CreditDecision {
        val gate = quota.resolvePageLoad(credits, isPremium) as? RequiresPremium ?: return CreditAllowed
        return CreditRestricted(if (gate.trigger == OcrTrigger.PAYWALL) CreditAction.PAYWALL else CreditAction.POPUP)
    }
}

class CreditsSource(private val quota: PageContentLoader) {
    fun currentConfig() = CreditsConfig(freeCredits = quota.dataSource.buildQuotaInfo().freeLimit)
}

data class CreditsConfig(val freeCredits: Int)
