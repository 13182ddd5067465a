package app.split;

import app.pdf3.AnalyticsLogger;

import com.syneza.cam.scanner.free.R;
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;

import app.ui.flow.StringUtils;
import androidx.lifecycle.LifecycleOwnerKt;

/**
 * One action per branch value: 0 shows the encryption-failed message, 1 goes back home, and any
 * other value opens the pro flow.
 */
public final class SplitResultAction implements mh.a_2 {
    public final int branch;
    public final SplitResultActivity activity;

    public SplitResultAction(SplitResultActivity splitResultActivity, int i) {
        this.branch = i;
        this.activity = splitResultActivity;
    }

    @Override
    public final Object invoke() {
        Yg.A_2 unit = Yg.A_2.a;
        SplitResultActivity splitResultActivity = this.activity;
        switch (this.branch) {
            case 0:
                int i = SplitResultActivity.INITIAL_COUNT;
                StringUtils.showMessage(splitResultActivity, R.string.pdf_encrypted_failed, "getString(...)", splitResultActivity, true);
                return unit;
            case 1:
                int i2 = SplitResultActivity.INITIAL_COUNT;
                splitResultActivity.navigateBackToHome();
                return unit;
            default:
                // The tap is logged with the feature name before ProTapCoroutine is handed to the
                // activity's lifecycle scope.
                AnalyticsLogger.trackEvent("a_final_result_screen_pro_tap", Zg.F_2.L(new Yg.k_2("feature_name", splitResultActivity.featureName)));
                ProTapCoroutine proTapCoroutine = new ProTapCoroutine(splitResultActivity, null);
                wh.F_2.B(LifecycleOwnerKt.getLifecycleScope(splitResultActivity), null, null, proTapCoroutine, 3);
                return unit;
        }
    }
}
