/*
 * Wraps a callback so it can be passed on as a Function0. Each invoke runs the callback once and
 * returns Unit. The kind chosen at construction only decides whether a timestamped log line is
 * written first.
 */
package ads;

import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity;
import com.hm.admanagerx.AdsExtFunKt;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class AdActionInvoker implements Function0 {
    /**
     * Picks the branch in invoke. Kinds outside 0 to 6 take the default branch, which acts like
     * kinds 0 to 3, 5 and 6.
     */
    public final int kind;
    /**
     * Callback run once per invoke. A null here only fails, with NullPointerException, when invoke
     * runs.
     */
    public final Function0 action;

    public AdActionInvoker(int i, Function0 action) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public Object invoke() {
        Unit actionFinalSplitActivity = null;
        switch (kind) {
            case 0:

                this.action.invoke();
                actionFinalSplitActivity = Unit.INSTANCE;
                break;
            case 1:

                this.action.invoke();
                actionFinalSplitActivity = Unit.INSTANCE;
                break;
            case 2:

                this.action.invoke();
                actionFinalSplitActivity = Unit.INSTANCE;
                break;
            case 3:

                this.action.invoke();
                actionFinalSplitActivity = Unit.INSTANCE;
                break;
            case 4:

                int i = FinalSplitActivity.DEFAULT_INT;
                // The log line is written before the action, so the message is recorded even if
                // the action throws.
                AdsExtFunKt.logWithTimestamp("split_ad", "inter ad not available");
                this.action.invoke();
                actionFinalSplitActivity = Unit.INSTANCE;
                break;
            case 5:

                this.action.invoke();
                actionFinalSplitActivity = Unit.INSTANCE;
                break;
            case 6:

                this.action.invoke();
                actionFinalSplitActivity = Unit.INSTANCE;
                break;

            default:
                this.action.invoke();
                actionFinalSplitActivity = Unit.INSTANCE;
        }
        // Every branch assigns Unit.INSTANCE, so the action's own return value never reaches the
        // caller.
        return actionFinalSplitActivity;
    }
}
