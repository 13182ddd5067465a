/*
 * A coroutine body that starts two child coroutines in the scope it is given, one collecting
 * paywall state and one collecting paywall events for the onboarding activity. create stores the
 * scope object on the new instance and invokeSuspend reads it back, so the body must run on an
 * instance made by create or invoke; on one built straight from the constructor the scope is null.
 * Both launches return at once, so the body completes while the collectors keep running in that
 * scope.
 */
package app.iap.onboarding;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity;

public final class OnboardingLaunchJobs extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final IapOnboardingActivity activity;
    /**
     * Set only by create; left null on instances built directly by the constructor.
     */
    public Object scope;

    public OnboardingLaunchJobs(IapOnboardingActivity act, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = act;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        OnboardingLaunchJobs jobs = new OnboardingLaunchJobs(activity, continuation);
        jobs.scope = obj;
        return jobs;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingLaunchJobs) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Starts both collectors in the received scope.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> PaywallStateCollectJobKt.collectPaywallState(activity, continuation));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> PaywallEventCollectJobKt.collectPaywallEvents(activity, continuation));
        return kotlin.Unit.INSTANCE;
    }
}
