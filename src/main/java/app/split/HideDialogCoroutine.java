package app.split;

import app.pdf3.DialogUtilsKt;

import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;

/**
 * Counterpart of ShowDialogCoroutine; dismisses the same loadingDialog field.
 */
public final class HideDialogCoroutine extends eh.j_2 implements mh.n {
    public final SplitResultActivity activity;

    public HideDialogCoroutine(SplitResultActivity splitResultActivity, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = splitResultActivity;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new HideDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HideDialogCoroutine hideDialogCoroutine = (HideDialogCoroutine) create((wh.D_2) obj, (ch.d_2) obj2);
        Yg.A_2 unit = Yg.A_2.a;
        hideDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        // The field is read when the body runs and is passed on as is, even when null, to
        // dismissDialogIfAttached.
        DialogUtilsKt.dismissDialogIfAttached(this.activity.loadingDialog);
        return Yg.A_2.a;
    }
}
