package app.iap2;

import Yg.A_2;

import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity;

import wh.D_2;
import wh.F_2;

public final class LaunchObserversLambda extends eh.j_2 implements mh.n {
    public Object scope;
    public final IapMainActivity activity;

    public LaunchObserversLambda(IapMainActivity activity, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object scope, ch.d_2 continuation) {
        LaunchObserversLambda copy = new LaunchObserversLambda(activity, continuation);
        // Keeps the scope so that invokeSuspend can start its child coroutines in it.
        copy.scope = scope;
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LaunchObserversLambda lambda = (LaunchObserversLambda) create((D_2) scope, (ch.d_2) continuation);
        A_2 unit = A_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        D_2 scope = (D_2) this.scope;
        dh.a_2 suspended = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        IapMainActivity activity;
        // State and events each get their own coroutine object, both bound to the same activity
        // and the same scope.
        F_2.B(scope, null, null, new CollectStateCoroutine(activity = this.activity, null), 3);
        F_2.B(scope, null, null, new CollectEventsCoroutine(activity, null), 3);
        return A_2.a;
    }
}
