/*
 * A coroutine body that schedules DelayedRunnable variant 5 for the V1 onboarding activity on the
 * main thread after delaySeconds seconds, then returns without suspending. create copies the delay
 * and activity into a new instance for each start, and invoke creates that instance and runs it.
 */
package app.iap.onboarding;

import app.pdf3.PdfUtils2;
import app.iap2.DelayedRunnable;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity;

public final class OnboardingV1DelayedAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final IapOnboardingV1Activity activity;
    public final int delaySeconds;

    public OnboardingV1DelayedAction(int delaySeconds, IapOnboardingV1Activity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.delaySeconds = delaySeconds;
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new OnboardingV1DelayedAction(delaySeconds, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingV1DelayedAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure, before any posting happens.
        kotlin.ResultKt.throwOnFailure(result);
        // Delay is given in seconds, posted in milliseconds.
        long sec = delaySeconds * 1000L;
        PdfUtils2.postToMainDelayed(new DelayedRunnable(this.activity, 5), sec);
        return kotlin.Unit.INSTANCE;
    }
}
