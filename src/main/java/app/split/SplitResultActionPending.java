package app.split;

import app.pdf3.AnalyticsLogger;

import com.syneza.cam.scanner.free.R;
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;

import app.ui.flow.StringUtils;
import androidx.lifecycle.LifecycleOwnerKt;

/** The default case of SplitResultAction (the pro tap: ProTapCoroutine is in no file); it moves back
 * there when it comes in. */
/**
 * One action per branch value: 0 shows the encryption-failed message, 1 goes back home, and any
 * other value opens the pro flow.
 */
public final class SplitResultActionPending implements kotlin.jvm.functions.Function0 {
    public final int branch;
    public final SplitResultActivity activity;

    public SplitResultActionPending(SplitResultActivity splitResultActivity, int i) {
        this.branch = i;
        this.activity = splitResultActivity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        SplitResultActivity splitResultActivity = this.activity;
        switch (this.branch) {
            default:
                // The tap is logged with the feature name before ProTapCoroutine is handed to the
                // activity's lifecycle scope.
                AnalyticsLogger.trackEvent("a_final_result_screen_pro_tap", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("feature_name", splitResultActivity.featureName)));
                ProTapCoroutine proTapCoroutine = new ProTapCoroutine(splitResultActivity, null);
                kotlinx.coroutines.BuildersKt.launch$default(LifecycleOwnerKt.getLifecycleScope(splitResultActivity), null, null, proTapCoroutine, 3, null);
                return unit;
        }
    }
}
