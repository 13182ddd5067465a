package app.pdf3;

import android.app.Dialog;

/**
 * Coroutine body that dismisses the captured dialog through dismissDialogIfAttached and completes
 * with no suspension point.
 */
public final class DismissDialogContinuation extends eh.j_2 implements mh.n {

    public final Dialog dialog;

    public DismissDialogContinuation(Dialog dialog, ch.d_2 continuation) {
        super(2, continuation);
        this.dialog = dialog;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 continuation) {
        // Each call builds a new instance around the same dialog.
        return new DismissDialogContinuation(dialog, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DismissDialogContinuation thisContinuation = (DismissDialogContinuation) create((wh.D_2) scope, (ch.d_2) continuation);
        Yg.A_2 unit = Yg.A_2.a;
        thisContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {

        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;

        nh.a_2.U(result);

        DialogUtilsKt.dismissDialogIfAttached(dialog);
        return Yg.A_2.a;
    }
}
