package app.pdf3;

import android.app.Activity;

/**
 * Coroutine body that shows a toast on the captured activity. It uses the same string resource as
 * ShowErrorContinuation and ShowAlertContinuation.
 */
public final class ShowNoticeContinuation extends eh.j_2 implements mh.n {
    // Captured from enclosing scope
    public final Activity activity;

    public ShowNoticeContinuation(Activity activity, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 continuation) {
        // Each call builds a new instance around the same activity.
        return new ShowNoticeContinuation(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowNoticeContinuation thisContinuation = (ShowNoticeContinuation) create((wh.D_2) scope, (ch.d_2) continuation);
        Yg.A_2 unit = Yg.A_2.a;
        thisContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons =
                dh.a_2.COROUTINE_SUSPENDED;

        nh.a_2.U(result);

        Activity context = activity;
        // Runs on every invocation; the activity's lifecycle state is not consulted.
        app.util9.ExpressionUtils.showToastFromResource(context, 2131952360, "getString(...)", context, true);

        return Yg.A_2.a;
    }
}
