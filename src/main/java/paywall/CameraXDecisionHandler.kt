package paywall

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isPremium
import paywallmodel.CreditAction
import paywallmodel.CreditRestricted

/**
 * Shows the paywall that a restricted credit decision asks for and calls [onPurchased] once it was
 * bought: the app's paywall (createPaywallIntent), registered with the fragment while it is built; back
 * premium, the held action goes on. The billing behind it is the stand-in, which answers unpaid.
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

    private val paywall = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (fragment.context?.isPremium() == true) onPurchased()
    }

    fun handle(decision: CreditRestricted) {
        callbacks.onDecisionStarted()
        if (decision.action == CreditAction.PAYWALL) {
            paywall.launch(createPaywallIntent(fragment.requireContext(), RevenueCatControlModel()))
        }
        callbacks.onDecisionFinished()
    }
}
