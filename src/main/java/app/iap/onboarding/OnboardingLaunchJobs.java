package app.iap.onboarding;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity;

/**
 * Launches the state and event collectors for the onboarding activity.
 */
public final class OnboardingLaunchJobs extends eh.j_2 implements mh.n {
    public final IapOnboardingActivity activity;
    public Object scope;

    public OnboardingLaunchJobs(IapOnboardingActivity act, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = act;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        OnboardingLaunchJobs jobs = new OnboardingLaunchJobs(activity, continuation);
        // The received scope is stored because invokeSuspend casts this field to launch the
        // collectors. A fresh instance without it would hold null.
        jobs.scope = obj;
        return jobs;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingLaunchJobs) create((wh.D_2) scope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        wh.D_2 coroutineScope = (wh.D_2) this.scope;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // Starts both collectors in the received scope.
        wh.F_2.B(coroutineScope, null, null, new PaywallStateCollectJob(activity, null), 3);
        // Each collector gets its own new instance with a null continuation.
        wh.F_2.B(coroutineScope, null, null, new PaywallEventCollectJob(activity, null), 3);
        return Yg.A_2.a;
    }
}
