/*
 * Zero-argument action whose effect on a SplitResultActivity depends on the branch number given at
 * construction. Branch 0 shows the pdf_encrypted_failed message, branch 1 navigates back home, and
 * any other value logs a tap event and launches a paywall-loading coroutine in the activity's
 * lifecycle scope. Every branch returns Unit.
 */
package app.split;

import com.syneza.cam.scanner.free.R;
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;

import app.ui.flow.StringUtils;
import app.pdf3.AnalyticsLogger;
import androidx.lifecycle.LifecycleOwnerKt;

public final class SplitResultAction implements kotlin.jvm.functions.Function0 {
    public final int branch;
    public final SplitResultActivity activity;

    public SplitResultAction(SplitResultActivity splitResultActivity, int i) {
        this.branch = i;
        this.activity = splitResultActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        SplitResultActivity splitResultActivity = this.activity;
        switch (this.branch) {
            case 0:
                int i = SplitResultActivity.INITIAL_COUNT;
                // The trailing true is passed through to showMessage with the activity as both
                // context arguments.
                StringUtils.showMessage(splitResultActivity, R.string.pdf_encrypted_failed, "getString(...)", splitResultActivity, true);
                return unit;
            case 1:
                int i2 = SplitResultActivity.INITIAL_COUNT;
                splitResultActivity.navigateBackToHome();
                return unit;
            // Any value other than 0 and 1, including negatives, lands here; for example new
            // SplitResultAction(activity, 2).
            default:
                // The event carries the activity's current feature name under the "feature_name"
                // key.
                AnalyticsLogger.INSTANCE.trackEvent("a_final_result_screen_pro_tap", (java.util.Map) kotlin.collections.MapsKt.mapOf(new kotlin.Pair("feature_name", splitResultActivity.getFeatureName())));
                kotlin.jvm.functions.Function2<Object, Object, Object> proTapCoroutine = (scope, continuation) -> LoadPaywallCoroutineKt.loadPaywallCoroutine(splitResultActivity, (kotlin.coroutines.Continuation) continuation);
                // DEFAULT start schedules the coroutine immediately, and the lifecycle scope
                // cancels it if the activity is destroyed.
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(splitResultActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, proTapCoroutine);
                return unit;
        }
    }
}
