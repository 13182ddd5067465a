/*
 * Maps an integer index to one action on the V1 onboarding paywall and serves as a no-argument
 * function. Indexes 0 and 1 open the privacy policy and the terms. Index 2 returns the paywall
 * start screen worked out from the launch intent, and it is the only index that returns something
 * other than Unit. Indexes 3 and 4 run exit handler 0, indexes 5 to 7 select the weekly, monthly
 * or yearly plan and sync the views, and 8 continues with the yearly plan. Any other index logs a
 * dismissal and runs exit handler 1, the discount-popup path.
 */
package app.iap.onboarding

import app.pdf3.openPrivacyPolicy
import app.pdf3.openTermsConditions
import app.pdf3.runIfNotDestroyed
import app.util6.AppUtils.Companion.logAnalyticsEventName
import iap.overall.PaywallSource
import app.onboarding.OnPlanSelectedEvent
import app.pdf3.PlanType
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity

// index selects the action; index 2 resolves the paywall source instead of acting
class V1ClickHandler(private val onboardingActivity: IapOnboardingV1Activity, private val index: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        val c = onboardingActivity
        when (index) {
            0 -> {
                c.openPrivacyPolicy()
            }

            1 -> {
                c.openTermsConditions()
            }

            // When the extras are absent, the source string is null and from_splash defaults to
            // false.
            2 -> {
                return PaywallSource.findStartScreen(
                    c.intent.getStringExtra("extra_overall_paywall_source"),
                    c.intent.getBooleanExtra("from_splash", false)
                )
            }

            3 -> {
                c.runIfNotDestroyed(V1ExitHandler(c, 0))
            }

            4 -> {
                c.runIfNotDestroyed(V1ExitHandler(c, 0))
            }

            5 -> {
                // The switch is read from trialChecked only after the selection event is handled.
                // Weekly refreshes the views before syncing the switch, whereas monthly and yearly
                // sync it first.
                c.iapViewModel.handleEvent(OnPlanSelectedEvent(PlanType.WEEKLY))
                c.refreshPlanSelection()
                c.updateTrialLabel()
                c.binding.flexibleSwitch.isChecked = c.iapViewModel.uiState.value.trialChecked
                logAnalyticsEventName(c, "iap_onboarding_v1_weekly_click")
            }

            6 -> {
                c.iapViewModel.handleEvent(OnPlanSelectedEvent(PlanType.MONTH))
                c.binding.flexibleSwitch.isChecked = c.iapViewModel.uiState.value.trialChecked
                c.refreshPlanSelection()
                c.updateTrialLabel()
                logAnalyticsEventName(c, "iap_onboarding_v1_monthly_click")
            }

            7 -> {
                c.iapViewModel.handleEvent(OnPlanSelectedEvent(PlanType.YEAR))
                c.binding.flexibleSwitch.isChecked = c.iapViewModel.uiState.value.trialChecked
                c.refreshPlanSelection()
                c.updateTrialLabel()
                logAnalyticsEventName(c, "iap_onboarding_v1_yearly_click")
            }

            8 -> {
                // Continue always submits the yearly plan, whatever plan is currently highlighted.
                c.onPlanSelected(false, PlanType.YEAR)
                logAnalyticsEventName(c, "splash_premiuim_onbrd_var1_continue")
            }

            else -> {
                logAnalyticsEventName(c, "iap_onboarding_v1_dismiss")
                logAnalyticsEventName(c, "splash_premiuim_onbrd_var1_cancel")
                // Handler 1 decides whether a discount popup appears before leaving the screen.
                c.runIfNotDestroyed(V1ExitHandler(c, 1))
            }
        }
        return Unit
    }
}
