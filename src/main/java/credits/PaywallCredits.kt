package credits

import android.app.Activity
import paywallmodel.CreditAction
import paywallmodel.CreditAllowed
import paywallmodel.CreditDecision
import paywallmodel.CreditRestricted

/**
 * The OCR credit check of the crop screen. Plain stand-in for the billing side: the free credits
 * come from [CreditsSource], whose remote value is not served here (0), so without credits or
 * premium the answer is the paywall.
 */
class PaywallCredits(private val activity: Activity) {
    val creditsSource = CreditsSource()

    /** Premium users and users with credits left go on; the others meet the paywall. */
    fun decide(credits: Int, isPremium: Boolean): CreditDecision =
        if (isPremium || credits > 0) CreditAllowed else CreditRestricted(CreditAction.PAYWALL)
}

class CreditsSource {
    fun currentConfig() = CreditsConfig(freeCredits = 0)
}

data class CreditsConfig(val freeCredits: Int)
