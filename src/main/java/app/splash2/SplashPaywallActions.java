/*
 * Function0 bundling five SplashSubscriptionActivity actions, picked by $r8$classId. Case 0 and
 * the default accept a discount: they log analytics, set discountPending and discountSource, post
 * OnDiscountAccepted and finish with result true. Case 1 returns a start-screen value computed
 * from two intent extras. Cases 2 and 3 both turn on showRetry and reload plans. Every case except
 * 1 returns Unit.
 */
package app.splash2;

import Jc.ConverterBridge;
import app.events.OnDiscountAccepted;
import iap.overall.PaywallSource;
import app.util6.AppUtils;

import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashPaywallActions implements Function0 {
    public final int $r8$classId;
    public final SplashSubscriptionActivity f$0;

    public SplashPaywallActions(SplashSubscriptionActivity splashSubscriptionActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = splashSubscriptionActivity;
    }

    @Override
    public final Object invoke() {
        OnDiscountAccepted onDiscountAccepted = OnDiscountAccepted.INSTANCE;
        Unit unit = Unit.INSTANCE;
        int i = SplashSubscriptionActivity.DEFAULT_INDEX;
        SplashSubscriptionActivity splashSubscriptionActivity = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                // The variant-specific event is logged only when isVariantTwo is set. The general
                // upgrade event below is logged in both cases.
                if (splashSubscriptionActivity.getPlanState().isVariantTwo) {
                    AppUtils.logAnalyticsEventName(splashSubscriptionActivity, "splash_premiuim_popup_var2_continue");
                }
                AppUtils.logAnalyticsEventName(splashSubscriptionActivity, "SplashSubscriptionActivity_disc_dialog_upgrade_now");
                // discountPending and discountSource are assigned before the accept event is
                // posted and before the activity finishes, so both values are already in place at
                // those points.
                splashSubscriptionActivity.discountPending = true;
                splashSubscriptionActivity.discountSource = "show_discount_dialog";
                splashSubscriptionActivity.getViewModel().post(onDiscountAccepted);
                splashSubscriptionActivity.finishWithResult(true);
                return unit;
            case 1:
                ConverterBridge converterBridge = PaywallSource.converter;
                // A missing extra_overall_paywall_source yields null, and a missing from_splash
                // falls back to false. Both values go unchanged to findStartScreen, whose result
                // becomes this branch's return value in place of Unit.
                String stringExtra = splashSubscriptionActivity.getIntent().getStringExtra("extra_overall_paywall_source");
                boolean booleanExtra = splashSubscriptionActivity.getIntent().getBooleanExtra("from_splash", false);
                converterBridge.getClass();
                return ConverterBridge.findStartScreen(stringExtra, booleanExtra);
            case 2:
                // showRetry is set first, so it is already true while loadPlans runs. Cases 2 and
                // 3 behave identically.
                splashSubscriptionActivity.showRetry = true;
                splashSubscriptionActivity.loadPlans();
                return unit;
            case 3:
                splashSubscriptionActivity.showRetry = true;
                splashSubscriptionActivity.loadPlans();
                return unit;
            default:
                // The default branch follows the same steps as case 0, but its event names differ
                // and it sets discountSource to "discount_timer_dialog". Any id not matched above
                // ends up here.
                if (splashSubscriptionActivity.getPlanState().isVariantTwo) {
                    AppUtils.logAnalyticsEventName(splashSubscriptionActivity, "splash_premiuim_popup_var1_continue");
                }
                AppUtils.logAnalyticsEventName(splashSubscriptionActivity, "DiscountTimerDialog_SplashSubscriptionActivity_upgradeNow");
                splashSubscriptionActivity.discountPending = true;
                splashSubscriptionActivity.discountSource = "discount_timer_dialog";
                splashSubscriptionActivity.getViewModel().post(onDiscountAccepted);
                splashSubscriptionActivity.finishWithResult(true);
                return unit;
        }
    }
}
