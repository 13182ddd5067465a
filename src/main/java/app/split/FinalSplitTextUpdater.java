package app.split;

import android.widget.TextView;

import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity;

/**
 * Fills the title with a formatted string resource whose id is the activity's pendingCode and
 * whose argument is message.
 */
public final class FinalSplitTextUpdater extends eh.j_2 implements mh.n {
    public final FinalSplitActivity activity;
    public final String message;

    public FinalSplitTextUpdater(FinalSplitActivity finalSplitActivity, String str, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = finalSplitActivity;
        this.message = str;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new FinalSplitTextUpdater(this.activity, this.message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FinalSplitTextUpdater finalSplitTextUpdater = (FinalSplitTextUpdater) create((wh.D_2) obj, (ch.d_2) obj2);
        Yg.A_2 unit = Yg.A_2.a;
        finalSplitTextUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        FinalSplitActivity finalSplitActivity = this.activity;
        TextView textView = finalSplitActivity.titleView;
        if (textView != null) {
            Number number = finalSplitActivity.pendingCode;
            // With no pendingCode the title is cleared; e.g. a resource "Saved %1$s" and message
            // "a.pdf" give "Saved a.pdf".
            textView.setText(number != null ? finalSplitActivity.getString(number.intValue(), this.message) : null);
        }
        return Yg.A_2.a;
    }
}
