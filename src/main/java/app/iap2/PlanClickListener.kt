/*
 * Supplies the click listeners for the paywall's plan cards, its discount-continue and cancel
 * buttons, and its legal links. Each listener is made by a companion factory and bound to one
 * IapMainActivity. A plan listener sends OnPlanSelected, highlights its card, copies stateFlow
 * into paywallState and refreshes the trial text. Cancel runs the same close handler as the
 * dismiss and back effects, and the link listeners open pages under C.BASE_URL.
 */
package app.iap2

import app.pdf3.runIfNotDestroyed
import app.iap4.OnDiscountDismissedEvent
import app.iap4.OnPlanSelected
import app.pdf3.PlanType
import helpers.C
import helpers.startSubsPaywallActivity
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View

/**
 * Click listeners for the plan cards and buttons of [IapMainActivity].
 */
internal sealed class PlanClickListener(protected val activity: IapMainActivity) : View.OnClickListener {

    companion object {
        fun monthly(activity: IapMainActivity): View.OnClickListener = Monthly(activity)
        fun yearly(activity: IapMainActivity): View.OnClickListener = Yearly(activity)
        fun lifetime(activity: IapMainActivity): View.OnClickListener = Lifetime(activity)
        fun discountContinue(activity: IapMainActivity): View.OnClickListener = DiscountContinue(activity)
        fun bottomSheetClick(activity: IapMainActivity): View.OnClickListener = BottomSheetClick(activity)
        fun linkClick(activity: IapMainActivity): View.OnClickListener = LinkClick(activity)
        fun cancelClick(activity: IapMainActivity): View.OnClickListener = CancelClick(activity)
    }

    /**
     * Monthly maps to centerPanel, Yearly to rightPanel and Lifetime, which selects INAPP, to
     * leftPanel.
     */
    private class Monthly(activity: IapMainActivity) : PlanClickListener(activity) {
        override fun onClick(v: View) {
            with(activity) {
                paywallViewModel.onUiEvent(OnPlanSelected(PlanType.MONTH))
                selectPlanCard(binding, binding.centerPanel as ConstraintLayout)
                // The state is copied after onUiEvent instead of waiting for the UiState
                // collector, so updateTrialText sees any change the view model made synchronously.
                paywallState = paywallViewModel.stateFlow.value
                updateTrialText(paywallState)
                AppUtils.logAnalyticsEventName(this, "iap_MainActivity_monthly_click")
            }
        }
    }

    private class Yearly(activity: IapMainActivity) : PlanClickListener(activity) {
        override fun onClick(v: View) {
            with(activity) {
                paywallViewModel.onUiEvent(OnPlanSelected(PlanType.YEAR))
                selectPlanCard(binding, binding.rightPanel as ConstraintLayout)
                // Same order as the monthly card: send the event, highlight the card, copy the
                // state, then refresh the trial text.
                paywallState = paywallViewModel.stateFlow.value
                updateTrialText(paywallState)
                AppUtils.logAnalyticsEventName(this, "iap_MainActivity_yearly_click")
            }
        }
    }

    private class Lifetime(activity: IapMainActivity) : PlanClickListener(activity) {
        override fun onClick(v: View) {
            with(activity) {
                paywallViewModel.onUiEvent(OnPlanSelected(PlanType.INAPP))
                selectPlanCard(binding, binding.leftPanel as ConstraintLayout)
                // Lifetime uses the same trial-text refresh, although its plan has no trial values
                // of its own in the close popup.
                paywallState = paywallViewModel.stateFlow.value
                updateTrialText(paywallState)
                AppUtils.logAnalyticsEventName(this, "iap_MainActivity_lifetime_click")
            }
        }
    }

    /**
     * The splash-only event is logged first; then the discount-dismissed event is sent and the
     * activity's collectUiState is called.
     */
    private class DiscountContinue(activity: IapMainActivity) : PlanClickListener(activity) {
        override fun onClick(v: View) {
            with(activity) {
                if (paywallViewModel.stateFlow.value.fromSplash) AppUtils.logAnalyticsEventName(this, "splash_premiuim_screen_var2_continue")
                paywallViewModel.onUiEvent(OnDiscountDismissedEvent.INSTANCE)
                collectUiState()
            }
        }
    }

    /**
     * Opens the terms_of_use page under C.BASE_URL through startSubsPaywallActivity with the label
     * "for subs".
     */
    private class BottomSheetClick(activity: IapMainActivity) : PlanClickListener(activity) {
        override fun onClick(v: View) {
            activity.startSubsPaywallActivity("${C.BASE_URL}terms_of_use", "for subs")
        }
    }

    /**
     * Opens the privacy_policy page with the same launcher and label.
     */
    private class LinkClick(activity: IapMainActivity) : PlanClickListener(activity) {
        override fun onClick(v: View) {
            activity.startSubsPaywallActivity("${C.BASE_URL}privacy_policy", "for subs")
        }
    }

    /**
     * Logs the dismissal, plus a splash event when fromSplash is set, then closes through
     * OnResumeClose, which can show the discount popup instead of closing.
     */
    private class CancelClick(activity: IapMainActivity) : PlanClickListener(activity) {
        override fun onClick(v: View) {
            with(activity) {
                if (paywallViewModel.stateFlow.value.fromSplash) AppUtils.logAnalyticsEventName(this, "splash_premiuim_screen_var2_cancel")
                AppUtils.logAnalyticsEventName(this, "iap_MainActivity_dismiss")
                this.runIfNotDestroyed(CloseButtonHandler.onResume(this))
            }
        }
    }
}
