/*
 * A coroutine body that starts two child coroutines in its scope for the V1 onboarding activity,
 * one collecting screen state and one collecting products. create records the scope on the new
 * instance, and invokeSuspend casts it back. Because of that, the body must run through create or
 * invoke; on a directly constructed instance the scope is null. The launches return at once, and
 * the children outlive this body inside that scope.
 */
package app.iap.onboarding;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity;

public final class OnboardingV1LaunchJobs extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final IapOnboardingV1Activity activity;
    /**
     * Written only by create, before invokeSuspend reads it.
     */
    public Object scope;

    public OnboardingV1LaunchJobs(IapOnboardingV1Activity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        OnboardingV1LaunchJobs jobs = new OnboardingV1LaunchJobs(this.activity, continuation);
        jobs.scope = obj;
        return jobs;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingV1LaunchJobs) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Starts both collectors in the received scope.
        kotlinx.coroutines.BuildersKt.launch$default(coroutineScope, null, null, new StateCollectCoroutine(activity, null), 3, null);
        kotlinx.coroutines.BuildersKt.launch$default(coroutineScope, null, null, new ProductCollectCoroutine(activity, null), 3, null);
        return kotlin.Unit.INSTANCE;
    }
}
