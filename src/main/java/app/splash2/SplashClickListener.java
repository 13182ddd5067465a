/*
 * Click handler for SplashSubscriptionActivity with four behaviours chosen by $r8$classId. Case 0
 * records a purchase press, posts OnDiscountDismissed and finishes with result false. Cases 1 and
 * 2 open the terms and privacy pages. Any other id is the close action, which acts only while
 * canCancel is true.
 */
package app.splash2;

import android.view.View;

import app.events.OnDiscountDismissed;
import app.pdf3.UiHelper;

import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity;
import com.hm.admanagerx.mixpanel.MixpanelManagerKt;

public final class SplashClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final SplashSubscriptionActivity f$0;

    public SplashClickListener(SplashSubscriptionActivity splashSubscriptionActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = splashSubscriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = SplashSubscriptionActivity.DEFAULT_INDEX;
        SplashSubscriptionActivity splashSubscriptionActivity = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                MixpanelManagerKt.sendMixEvent(splashSubscriptionActivity, "On_Boarding IAP", "Action", "Start 3 day free trial (Monthly)");
                SplashSubscriptionActivity.logEvent("a_splash_premium_purchase_press", "will be logged upon when user click on continue button on subscription screen on splash");
                splashSubscriptionActivity.getViewModel().post(OnDiscountDismissed.INSTANCE);
                // OnDiscountDismissed is posted to the view model before the activity finishes
                // with false.
                splashSubscriptionActivity.finishWithResult(false);
                return;
            case 1:
                UiHelper.openTermsConditions(splashSubscriptionActivity);
                return;
            case 2:
                UiHelper.openPrivacyPolicy(splashSubscriptionActivity);
                return;
            default:
                // When canCancel is false the click is ignored: nothing is logged and
                // dismissPaywall is not called.
                if (splashSubscriptionActivity.canCancel) {
                    MixpanelManagerKt.sendMixEvent(splashSubscriptionActivity, "On_Boarding IAP", "Action", "Cross");
                    SplashSubscriptionActivity.logEvent("a_splash_premium_cancel", "will be logged upon when user click on cancel button on subscription screen on splash");
                    splashSubscriptionActivity.dismissPaywall(true);
                }
                return;
        }
    }
}
