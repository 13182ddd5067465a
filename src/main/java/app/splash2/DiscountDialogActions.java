/*
 * Function0 holding four actions on a HomeSubscriptionActivity, picked by $r8$classId. Cases 0 and
 * 1 are upgrade paths for two discount dialogs. Each logs its own analytics event, marks the
 * activity initialized, sets a price source, raises upgradeFlag, sends OnUpgradeNow and fetches
 * products. Case 2 and every other id finish the activity.
 */
package app.splash2;

import app.subscription.OnUpgradeNow;
import app.util6.AppUtils;

import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DiscountDialogActions implements Function0 {
    public final int $r8$classId;
    public final HomeSubscriptionActivity f$0;

    public DiscountDialogActions(HomeSubscriptionActivity homeSubscriptionActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = homeSubscriptionActivity;
    }

    @Override
    public final Object invoke() {
        OnUpgradeNow onUpgradeNow = OnUpgradeNow.INSTANCE;
        Unit unit = Unit.INSTANCE;
        int i = HomeSubscriptionActivity.DEFAULT_INDEX;
        HomeSubscriptionActivity homeSubscriptionActivity = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                AppUtils.logAnalyticsEventName(homeSubscriptionActivity, "DiscountTimerDialog_HomeSubscriptionActivity_upgradeNow");
                homeSubscriptionActivity.setInitialized(true);
                // The price key is the main difference between the two upgrade paths, apart from
                // the event name: "discount_timer_dialog" here and "show_discount_dialog" in case
                // 1.
                homeSubscriptionActivity.setPriceAmount("discount_timer_dialog");
                // upgradeFlag is raised here before OnUpgradeNow and fetchProducts. The refresh
                // click in PaywallClickListener instead sets it to false before its own view model
                // event and fetch.
                homeSubscriptionActivity.getPlanState().upgradeFlag = true;
                homeSubscriptionActivity.getViewModel().onEvent(onUpgradeNow);
                homeSubscriptionActivity.fetchProducts();
                return unit;
            case 1:
                AppUtils.logAnalyticsEventName(homeSubscriptionActivity, "HomeSubscriptionActivity_disc_dialog_upgrade_now");
                homeSubscriptionActivity.setInitialized(true);
                homeSubscriptionActivity.setPriceAmount("show_discount_dialog");
                homeSubscriptionActivity.getPlanState().upgradeFlag = true;
                homeSubscriptionActivity.getViewModel().onEvent(onUpgradeNow);
                homeSubscriptionActivity.fetchProducts();
                return unit;
            case 2:
                // Cases 2 and the default both just finish the activity, with no analytics and no
                // view model event.
                homeSubscriptionActivity.finish();
                return unit;
            default:
                homeSubscriptionActivity.finish();
                return unit;
        }
    }
}
