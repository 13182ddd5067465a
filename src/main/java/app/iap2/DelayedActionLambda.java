package app.iap2;

import app.pdf3.PdfUtils2;

import Yg.A_2;

import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity;

import wh.D_2;

public final class DelayedActionLambda extends eh.j_2 implements mh.n {
    public final int delaySeconds;
    public final IapMainActivity activity;

    public DelayedActionLambda(int delaySeconds, IapMainActivity activity, ch.d_2 continuation) {
        super(2, continuation);
        this.delaySeconds = delaySeconds;
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 continuation) {
        return new DelayedActionLambda(delaySeconds, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DelayedActionLambda lambda = (DelayedActionLambda) create((D_2) scope, (ch.d_2) continuation);
        A_2 unit = A_2.a;
        // The body is run directly and unit is returned, because it never suspends.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 suspended = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // The multiply is done in long to avoid int overflow. For example, 5 seconds gives 5000
        // ms.
        long delayMs = (long) this.delaySeconds * 1000;
        // This only schedules the runnable. The coroutine finishes at once without waiting for the
        // delay.
        PdfUtils2.postToMainDelayed(new DelayedRunnable(activity, 0), delayMs);
        return A_2.a;
    }
}
