package app.split;

import com.syneza.cam.scanner.free.R;
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;

import app.ui.flow.StringUtils;

/**
 * One action per branch value: 0 shows the encryption-failed message, 1 goes back home, and any
 * other value opens the pro flow.
 */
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
                StringUtils.showMessage(splitResultActivity, R.string.pdf_encrypted_failed, "getString(...)", splitResultActivity, true);
                return unit;
            case 1:
                int i2 = SplitResultActivity.INITIAL_COUNT;
                splitResultActivity.navigateBackToHome();
                return unit;
            default:
                // the pro tap waits in SplitResultActionPending.java
                return unit;
        }
    }
}
