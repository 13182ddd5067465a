/*
 * One View.OnClickListener class serves seven click behaviours of HomeSubscriptionActivity, chosen
 * by $r8$classId. Case 0 clears upgradeFlag, sends OnRefreshPlans and fetches products. Cases 1
 * and 2 open the terms and privacy pages, and case 3 logs a dismiss event and goes back. Cases 4,
 * 5 and the default select the MONTH, YEAR and INAPP plans. Each of those updates the plan UI,
 * sends OnPlanSelected with the same PlanType, and records the choice through sendMixEvent,
 * AppUtils analytics and Logger3.
 */
package app.splash2;

import android.view.View;

import app.logging.Logger3;
import app.pdf3.PlanType;
import app.pdf3.UiHelper;
import app.subscription.OnPlanSelected;
import app.subscription.OnRefreshPlans;
import app.util6.AppUtils;

import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity;
import com.hm.admanagerx.mixpanel.MixpanelManagerKt;

public final class PaywallClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final HomeSubscriptionActivity f$0;

    public PaywallClickListener(HomeSubscriptionActivity homeSubscriptionActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = homeSubscriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = HomeSubscriptionActivity.DEFAULT_INDEX;
        HomeSubscriptionActivity homeSubscriptionActivity = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                // upgradeFlag is cleared before the refresh, the opposite of the discount upgrade
                // actions, which raise it before their own view model event and fetchProducts
                // call.
                homeSubscriptionActivity.getPlanState().upgradeFlag = false;
                homeSubscriptionActivity.getViewModel().onEvent(OnRefreshPlans.INSTANCE);
                homeSubscriptionActivity.fetchProducts();
                return;
            case 1:
                UiHelper.openTermsConditions(homeSubscriptionActivity);
                return;
            case 2:
                UiHelper.openPrivacyPolicy(homeSubscriptionActivity);
                return;
            case 3:
                AppUtils.logAnalyticsEventName(homeSubscriptionActivity, "HomeSubscriptionActivity_dismiss");
                // Dismissal goes through onBackPressed, so any back handling the activity defines
                // also runs for this button.
                homeSubscriptionActivity.onBackPressed();
                return;
            case 4:
                PlanType planType = PlanType.MONTH;
                // The same PlanType value feeds both updatePlanUi and OnPlanSelected, which keeps
                // the plan shown on screen and the view model's selection matched.
                homeSubscriptionActivity.updatePlanUi(planType);
                homeSubscriptionActivity.getViewModel().onEvent(new OnPlanSelected(planType));
                // Records the plan under the IAP event's user_plan property as Monthly. The yearly
                // and one-time branches send Yearly and OneTime instead.
                MixpanelManagerKt.sendMixEvent(homeSubscriptionActivity, "IAP", "user_plan", "Monthly");
                AppUtils.logAnalyticsEventName(homeSubscriptionActivity, "HomeSubscriptionActivity_monthly_click");
                Logger3 monthlyLogger = Logger3.logger;
                // Logger3 gets both an event name and a descriptive message. Each plan branch uses
                // its own pair.
                monthlyLogger.logEvent("mainSubMonthly");
                monthlyLogger.logMessage("will be logged upon when user clicked on monthly subscription on subscription screen opened from main screen");
                return;
            case 5:
                PlanType planType2 = PlanType.YEAR;
                homeSubscriptionActivity.updatePlanUi(planType2);
                homeSubscriptionActivity.getViewModel().onEvent(new OnPlanSelected(planType2));
                AppUtils.logAnalyticsEventName(homeSubscriptionActivity, "HomeSubscriptionActivity_yearly_click");
                MixpanelManagerKt.sendMixEvent(homeSubscriptionActivity, "IAP", "user_plan", "Yearly");
                Logger3 yearlyLogger = Logger3.logger;
                yearlyLogger.logEvent("mainSubYearly");
                yearlyLogger.logMessage("will be logged upon when user clicked on yearly subscription on subscription screen opened from main screen");
                return;
            // The default covers every id other than 0 to 5, so any unexpected id behaves like the
            // INAPP plan click.
            default:
                // Unlike the monthly and yearly branches, this branch logs its analytics event
                // before the plan UI changes.
                AppUtils.logAnalyticsEventName(homeSubscriptionActivity, "HomeSubscriptionActivity_lifetime_click");
                PlanType planType3 = PlanType.INAPP;
                homeSubscriptionActivity.updatePlanUi(planType3);
                homeSubscriptionActivity.getViewModel().onEvent(new OnPlanSelected(planType3));
                MixpanelManagerKt.sendMixEvent(homeSubscriptionActivity, "IAP", "user_plan", "OneTime");
                Logger3 oneTimeLogger = Logger3.logger;
                oneTimeLogger.logEvent("mainSubOneTime");
                oneTimeLogger.logMessage("will be logged upon when user clicked on One Time Purchase subscription on subscription screen opened from main screen");
                return;
        }
    }
}
