/*
 * A Function0 runs one response of the second onboarding paywall, chosen by the action number
 * given at construction. Actions 0 and 1 both post close handler 0, which runs only while the
 * activity is not destroyed. Action 2 returns the start screen that PaywallSource finds for the
 * launching intent; every other branch returns kotlin.Unit. Actions 3 and 4 select monthly or
 * yearly in the view model and refresh the plan and subscribe views, and 5 continues with YEAR.
 * Action 6 logs the dismissal and posts handler 1, 7 opens terms, and any other number opens the
 * privacy policy.
 */
package app.iap.onboarding;

import app.pdf3.PlanType;
import app.pdf3.UiHelper;
import app.util6.AppUtils;
import iap.overall.PaywallSource;
import app.onboarding.OnPlanSelectedEvent;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV2Activity;

// Click handlers and lazy values of the second onboarding paywall variant, selected by action index.
public final class OnboardingV2ClickAction implements kotlin.jvm.functions.Function0 {
    public final IapOnboardingV2Activity activity;
    public final int action;

    /**
     * No range check is made; any action outside 0 to 7 reaches the default branch.
     */
    public OnboardingV2ClickAction(IapOnboardingV2Activity act, int action) {
        this.action = action;
        this.activity = act;
    }

    @Override
    public final Object invoke() {
        IapOnboardingV2Activity activity = this.activity;
        switch (this.action) {
            case 0: {
                UiHelper.runIfNotDestroyed(activity, OnboardingV2ClickHandlerKt.OnboardingV2ClickHandler(activity, 0));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                UiHelper.runIfNotDestroyed(activity, OnboardingV2ClickHandlerKt.OnboardingV2ClickHandler(activity, 0));
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                // from_splash defaults to false if that extra is missing, and the source string is
                // null when absent.
                return PaywallSource.instance.findStartScreen(activity.getIntent().getStringExtra("extra_overall_paywall_source"), activity.getIntent().getBooleanExtra("from_splash", false));
            }
            case 3: {
                // The plan is selected before the two refresh calls so they follow the view model
                // event; the analytics event is logged last.
                activity.getViewModel().handleEvent(new OnPlanSelectedEvent(PlanType.MONTH));
                activity.updatePlanSelection();
                activity.updateSubscribeButton();
                AppUtils.logAnalyticsEventName(activity, "iap_onboarding_v2_monthly_click");
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                activity.getViewModel().handleEvent(new OnPlanSelectedEvent(PlanType.YEAR));
                activity.updatePlanSelection();
                activity.updateSubscribeButton();
                AppUtils.logAnalyticsEventName(activity, "iap_onboarding_v2_yearly_click");
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                // Continue always passes false with YEAR, whatever plan is shown as selected.
                activity.onPlanChanged(false, PlanType.YEAR);
                AppUtils.logAnalyticsEventName(activity, "splash_premiuim_onbrd_var2_continue");
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                AppUtils.logAnalyticsEventName(activity, "iap_onboarding_v2_dismiss");
                AppUtils.logAnalyticsEventName(activity, "splash_premiuim_onbrd_var2_cancel");
                // Both dismiss events are logged before handler 1 is posted, and they are logged
                // even if the activity is already destroyed.
                UiHelper.runIfNotDestroyed(activity, OnboardingV2ClickHandlerKt.OnboardingV2ClickHandler(activity, 1));
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                UiHelper.openTermsConditions(activity);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // The default catches 8 and any other number not listed above.
                UiHelper.openPrivacyPolicy(activity);
                return kotlin.Unit.INSTANCE;
            }
        }

    }
}
