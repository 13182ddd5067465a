/*
 * A Function0 runs one onboarding-screen response for the activity, chosen by the action number
 * fixed at construction. The responses open the legal pages, log analytics, select a plan in the
 * activity's IAP view model and refresh the plan and trial views, or post an OnboardingCallback
 * that runs only while the activity is not destroyed. Every branch returns kotlin.Unit except
 * action 1, which returns what PaywallSource.findStartScreen gives for the launching intent. Any
 * number outside 0 to 7 falls through to opening terms and conditions.
 */
package app.iap.onboarding;

import app.pdf3.PlanType;
import app.pdf3.UiHelper;
import app.util6.AppUtils;
import iap.overall.PaywallSource;
import app.onboarding.OnPlanSelectedEvent;
import app.onboarding.OnboardingSharedState;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity;

// Click handlers and lazy values of the onboarding paywall screen, selected by action index.
public final class OnboardingClickAction implements kotlin.jvm.functions.Function0 {
    public final IapOnboardingActivity activity;
    public final int action;

    /**
     * The action is stored without a range check, so an unknown value still builds and later takes
     * the default branch.
     */
    public OnboardingClickAction(IapOnboardingActivity act, int action) {
        this.action = action;
        this.activity = act;
    }

    @Override
    public final Object invoke() {
        IapOnboardingActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                UiHelper.openPrivacyPolicy(activity);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // from_splash reads as false when the intent lacks that extra, and the paywall
                // source string is null when it is absent.
                return PaywallSource.instance.findStartScreen(activity.getIntent().getStringExtra("extra_overall_paywall_source"), activity.getIntent().getBooleanExtra("from_splash", false));
            }
            case 2: {
                // Actions 2 and 3 are identical; both post callback variant 0, the same one used
                // for closing without the dismiss analytics.
                UiHelper.runIfNotDestroyed(activity, new OnboardingCallback(activity, 0));
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                UiHelper.runIfNotDestroyed(activity, new OnboardingCallback(activity, 0));
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                AppUtils.logAnalyticsEventName(activity, "iap_onboarding_Monthly_click");
                // The selection event is sent before the two refresh calls, so they run only after
                // the view model has received the new plan.
                activity.getIapViewModel().handleEvent(new OnPlanSelectedEvent(PlanType.MONTH));
                activity.refreshPlanSelection();
                activity.updateTrialLabel();
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                // The second offer comes from the view model's current UI state value, so it can
                // be YEAR, INAPP or another PlanType.
                PlanType secondPlan = activity.getIapViewModel().getUiState().getValue().getOnboardingSecondOfferType();
                activity.getIapViewModel().handleEvent(new OnPlanSelectedEvent(secondPlan));
                // Only YEAR and INAPP log a click event; any other type is still selected and
                // refreshed but logs nothing.
                if (secondPlan == PlanType.YEAR) {
                    AppUtils.logAnalyticsEventName(activity, "iap_onboarding_Yearly_click");
                } else if (secondPlan == PlanType.INAPP) {
                    AppUtils.logAnalyticsEventName(activity, "iap_onboarding_InApp_click");
                }
                activity.refreshPlanSelection();
                activity.updateTrialLabel();
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                // Continue passes false with YEAR regardless of the plan the user highlighted,
                // then logs.
                activity.onPlanSelected(false, PlanType.YEAR);
                AppUtils.logAnalyticsEventName(activity, "splash_premiuim_onbrd_main_continue");
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                AppUtils.logAnalyticsEventName(activity, "iap_onboarding_dismiss");
                AppUtils.logAnalyticsEventName(activity, "splash_premiuim_onbrd_main_cancel");
                // Dismiss logs two events first and then posts callback variant 1, unlike the
                // variant 0 used by actions 2 and 3.
                UiHelper.runIfNotDestroyed(activity, new OnboardingCallback(activity, 1));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                UiHelper.openTermsConditions(activity);
                return kotlin.Unit.INSTANCE;
            }
        }

    }
}
