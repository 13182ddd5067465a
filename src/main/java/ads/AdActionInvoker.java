package ads;

import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity;
import com.hm.admanagerx.AdsExtFunKt;

import mh.a_2;
import Yg.A_2;

/**
 * Every kind runs the wrapped action and returns A_2.a. Only kind 4 writes a log line first.
 */
public final class AdActionInvoker implements a_2 {
    public final int kind;
    public final a_2 action;

    public AdActionInvoker(int i, a_2 action) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public Object invoke() {
        A_2 actionFinalSplitActivity = null;
        switch (kind) {
            case 0:

                this.action.invoke();
                actionFinalSplitActivity = A_2.a;
                break;
            case 1:

                this.action.invoke();
                actionFinalSplitActivity = A_2.a;
                break;
            case 2:

                this.action.invoke();
                actionFinalSplitActivity = A_2.a;
                break;
            case 3:

                this.action.invoke();
                actionFinalSplitActivity = A_2.a;
                break;
            case 4:

                int i = FinalSplitActivity.DEFAULT_INT;
                // The log line is written before the action runs, so it still appears if the
                // action throws.
                AdsExtFunKt.logWithTimestamp("split_ad", "inter ad not available");
                this.action.invoke();
                actionFinalSplitActivity = A_2.a;
                break;
            case 5:

                this.action.invoke();
                actionFinalSplitActivity = A_2.a;
                break;
            case 6:

                this.action.invoke();
                actionFinalSplitActivity = A_2.a;
                break;

            default:
                this.action.invoke();
                actionFinalSplitActivity = A_2.a;
        }
        return actionFinalSplitActivity;
    }
}
