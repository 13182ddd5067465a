/*
 * Runs one click behaviour of the premium purchase screen, chosen by the integer actionId, against
 * the activity passed in. Each branch works on the activity's viewModel, its uiState copy, its
 * view binding and its loaded and lastText fields. The plan branches send an event to the view
 * model, copy stateFlow.value into activity.uiState and only then rebind the plan and trial views,
 * so that order must be kept. Any id other than 0 to 9 opens the privacy policy.
 */
package app.iap3

import app.pdf3.openPrivacyPolicy
import app.pdf3.openTermsConditions
import app.pdf3.runIfNotDestroyed
import android.widget.TextView
import app.iap4.IapMain2State
import app.iap4.OnDiscountAcceptedEvent
import app.iap4.OnDiscountDismissedEvent
import app.iap4.OnPlanSelected
import app.iap4.OnTrialToggleEvent
import app.pdf3.PlanType
import app.util6.AppUtils
import app.util8.ViewUtils
import com.codersroute.flexiblewidgets.FlexibleSwitch
import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity

/** Click handlers of [IapMain2Activity], selected by [actionId]. */
final class IapMain2ClickAction(val activity: IapMain2Activity, val actionId: Int) : Function0<Any> {
    /**
     * Returns Unit, which satisfies Function0<Any> because Unit is a subtype of Any.
     */
    override fun invoke(): Unit {
        when (actionId) {
            0 -> {
                activity.openTermsConditions()
            }
            1 -> {
                // Branches 1 and 2 read fromSplash live from stateFlow, while branches 8 and 9
                // read the activity's cached uiState, which changes only where it is assigned, as
                // in branches 5 to 7.
                if (activity.viewModel.stateFlow.value.fromSplash) {
                    AppUtils.logAnalyticsEventName(activity, "splash_premiuim_popup_var2_continue")
                }
                AppUtils.logAnalyticsEventName(activity, "iapMain2Activity_disc_dialog_upgrade_now")
                // Branches 1 and 2 differ only in their analytics event names and the lastText
                // value. Both set loaded and lastText before the accept event and the paywall
                // reload.
                activity.loaded = true
                activity.lastText = "show_discount_dialog"
                activity.viewModel.onUiEvent(OnDiscountAcceptedEvent.INSTANCE)
                activity.loadPaywallData()
            }
            2 -> {
                if (activity.viewModel.stateFlow.value.fromSplash) {
                    AppUtils.logAnalyticsEventName(activity, "splash_premiuim_popup_var1_continue")
                }
                AppUtils.logAnalyticsEventName(activity, "DiscountTimerDialog_IapMain2Activity_upgradeNow")
                activity.loaded = true
                activity.lastText = "discount_timer_dialog"
                activity.viewModel.onUiEvent(OnDiscountAcceptedEvent.INSTANCE)
                activity.loadPaywallData()
            }
            3 -> {
                // Ids 3 and 4 both request a close.
                activity.onCloseRequested()
            }
            4 -> {
                activity.onCloseRequested()
            }
            5 -> {
                activity.viewModel.onUiEvent(OnPlanSelected(PlanType.MONTH))
                // Re-read right after the event, so updateSelectedPlan and bindTrial get whatever
                // stateFlow holds at that moment.
                activity.uiState = activity.viewModel.stateFlow.value
                activity.updateSelectedPlan(activity.uiState)
                activity.bindTrial(activity.uiState)
                // Monthly and yearly show the cancel-subscription text and its separator, and
                // lifetime hides both.
                ViewUtils.postVisible(activity.binding.tvCancelSubscription)
                ViewUtils.postVisible(activity.binding.tvSeparator1 as TextView)
                AppUtils.logAnalyticsEventName(activity, "iap_Main2Activity_monthly_click")
            }
            6 -> {
                activity.viewModel.onUiEvent(OnPlanSelected(PlanType.YEAR))
                activity.uiState = activity.viewModel.stateFlow.value
                activity.updateSelectedPlan(activity.uiState)
                activity.bindTrial(activity.uiState)
                ViewUtils.postVisible(activity.binding.tvCancelSubscription)
                ViewUtils.postVisible(activity.binding.tvSeparator1 as TextView)
                AppUtils.logAnalyticsEventName(activity, "iap_Main2Activity_yearly_click")
            }
            7 -> {
                activity.viewModel.onUiEvent(OnPlanSelected(PlanType.INAPP))
                // Lifetime also sends a trial toggle of false and unchecks summaryLayout to match.
                // So choosing MONTH afterwards keeps the trial off until it is turned on again.
                activity.viewModel.onUiEvent(OnTrialToggleEvent(false))
                activity.uiState = activity.viewModel.stateFlow.value
                activity.updateSelectedPlan(activity.uiState)
                activity.bindTrial(activity.uiState)
                activity.binding.summaryLayout.setChecked(false)
                ViewUtils.postGone(activity.binding.tvCancelSubscription)
                ViewUtils.postGone(activity.binding.tvSeparator1 as TextView)
                AppUtils.logAnalyticsEventName(activity, "iap_Main2Activity_lifetime_click")
            }
            8 -> {
                if (activity.uiState.fromSplash) {
                    AppUtils.logAnalyticsEventName(activity, "splash_premiuim_screen_var3_continue")
                }
                activity.viewModel.onUiEvent(OnDiscountDismissedEvent.INSTANCE)
                activity.loadPaywallData()
            }
            9 -> {
                if (activity.uiState.fromSplash) {
                    AppUtils.logAnalyticsEventName(activity, "splash_premiuim_screen_var3_cancel")
                }
                AppUtils.logAnalyticsEventName(activity, "iap_Main2Activity_dismiss")
                // IapMain2ShowHandler with id 0 is built and called only inside the block given to
                // runIfNotDestroyed.
                activity.runIfNotDestroyed { IapMain2ShowHandler(activity, 0)(this) }
            }
            else -> {
                activity.openPrivacyPolicy()
            }
        }
    }
}
