package app.blackfriday.billing

import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity
import helpers.C
import helpers.startSubsPaywallActivity

/** The offer screen's links: [kind] 0 the privacy policy, 1 the terms (the pages the other paywalls open). */
class TermsLinkListener(private val activity: BlackFridayIapActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.startSubsPaywallActivity("${C.BASE_URL}privacy_policy", "black friday")
            else -> activity.startSubsPaywallActivity("${C.BASE_URL}terms_of_use", "black friday")
        }
    }
}
