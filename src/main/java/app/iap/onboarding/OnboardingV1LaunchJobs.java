package app.iap.onboarding;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity;

/**
 * Launches the state and product collectors for the V1 onboarding activity.
 */
public final class OnboardingV1LaunchJobs extends eh.j_2 implements mh.n {
    public final IapOnboardingV1Activity activity;
    public Object scope;

    public OnboardingV1LaunchJobs(IapOnboardingV1Activity activity, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        OnboardingV1LaunchJobs jobs = new OnboardingV1LaunchJobs(this.activity, continuation);
        // The received scope is stored because invokeSuspend casts this field to launch the
        // collectors. A fresh instance without it would hold null.
        jobs.scope = obj;
        return jobs;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingV1LaunchJobs) create((wh.D_2) scope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        wh.D_2 coroutineScope = (wh.D_2) this.scope;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // Starts both collectors in the received scope.
        wh.F_2.B(coroutineScope, null, null, new StateCollectCoroutine(activity, null), 3);
        // Each collector gets its own new instance with a null continuation.
        wh.F_2.B(coroutineScope, null, null, new ProductCollectCoroutine(activity, null), 3);
        return Yg.A_2.a;
    }
}
