package app.iap3;

import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity;

import mh.n;

import wh.D_2;
import wh.F_2;

import Yg.A_2;

public final class LaunchJob extends eh.j_2 implements n {
    public final IapMain2Activity activity;
    public Object scope;

    public LaunchJob(IapMain2Activity activity, ch.d_2 continuation) {
        this.activity = activity;
        super(2, continuation);
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        LaunchJob launchJob = new LaunchJob(activity, continuation);
        // scope is set only here, and invokeSuspend casts it to D_2, so an instance not made by
        // create finds it null.
        launchJob.scope = obj;
        return launchJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchJob) create((D_2) obj, (ch.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend( Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        D_2 coroutineScope = (D_2) scope;
        IapMain2Activity activity = this.activity;
        // Both jobs get the same scope, and state collection is handed over before event
        // collection.
        F_2.B(coroutineScope, null, null, new StateCollectJob(activity, null), 3);
        F_2.B(coroutineScope, null, null, new EventCollectJob(activity, null), 3);
        return A_2.a;
    }
}
