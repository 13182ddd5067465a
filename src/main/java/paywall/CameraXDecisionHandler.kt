package paywall

import androidx.fragment.app.Fragment
import paywallmodel.CreditRestricted

/**
 * Shows the paywall that a restricted credit decision asks for and calls [onPurchased] once it was
 * bought. Plain stand-in for the billing side: no paywall is shown and nothing is bought, so
 * [onPurchased] is never called.
 */
class CameraXDecisionHandler(
    private val fragment: Fragment,
    private val onPurchased: () -> Unit,
    private val callbacks: DecisionCallbacks,
) {
    interface DecisionCallbacks {
        fun onMinimumCreditsCheck()
        fun onDecisionStarted()
        fun onDecisionFinished()
    }

    fun handle(decision: CreditRestricted) {
        callbacks.onDecisionStarted()
        callbacks.onDecisionFinished()
    }
}
