package app.iap3;

import app.iap2.DelayedRunnable;

import app.pdf3.PdfUtils2;

import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity;

import mh.n;

import wh.D_2;

import Yg.A_2;

/**
 * Each run gets a fresh instance from create that carries delaySeconds and activity.
 */
public final class DelayedLaunchJob extends eh.j_2 implements n {
    public final int delaySeconds;
    public final IapMain2Activity activity;

    public DelayedLaunchJob(int i, IapMain2Activity activity,  ch.d_2 continuation) {
        this.delaySeconds = i;
        this.activity = activity;
        super(2, continuation);
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new DelayedLaunchJob( delaySeconds, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelayedLaunchJob) create((D_2) obj, (ch.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend( Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        // Widening to long before multiplying avoids int overflow, so 3 seconds posts after 3000
        // ms. The job returns at once without waiting.
        PdfUtils2.postToMainDelayed(new DelayedRunnable(activity, 1), (long) ((long) delaySeconds * 1000));
        return A_2.a;
    }
}
