package app.pdf3;

import android.app.Activity;

/**
 * Coroutine body that shows a toast from a string resource on the captured activity, then
 * completes.
 */
public final class ShowErrorContinuation extends eh.j_2 implements mh.n {
    public final Activity activity;

    public ShowErrorContinuation(Activity activity, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new ShowErrorContinuation(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ShowErrorContinuation showErrorContinuation = (ShowErrorContinuation) create((wh.D_2) obj, (ch.d_2) obj2);
        Yg.A_2 unit = Yg.A_2.a;
        showErrorContinuation.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        Activity activity = this.activity;
        // Runs on every invocation without checking the activity's lifecycle.
        // ShowNoticeContinuation and ShowAlertContinuation use the same resource id.
        app.util9.ExpressionUtils.showToastFromResource(activity, 2131952360, "getString(...)", activity, true);
        return Yg.A_2.a;
    }
}
