package app.split;

import android.app.Dialog;

import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;

/**
 * Shows the activity's loading dialog; HideDialogCoroutine dismisses the same field.
 */
public final class ShowDialogCoroutine extends eh.j_2 implements mh.n {
    public final SplitResultActivity activity;

    public ShowDialogCoroutine(SplitResultActivity splitResultActivity, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = splitResultActivity;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new ShowDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowDialogCoroutine showDialogCoroutine = (ShowDialogCoroutine) create((wh.D_2) obj, (ch.d_2) obj2);
        Yg.A_2 unit = Yg.A_2.a;
        showDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        Dialog dialog = this.activity.loadingDialog;
        // The field is read when the body runs, not when the coroutine is created, and a null
        // dialog makes this a no-op.
        if (dialog != null) {
            dialog.show();
        }
        return Yg.A_2.a;
    }
}
