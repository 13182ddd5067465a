/*
 * A coroutine body that schedules DelayedRunnable variant 4 for the onboarding activity to run on
 * the main thread after delaySeconds seconds, then returns without suspending. create copies the
 * delay and activity into a fresh instance for each start, and invoke builds that instance and
 * runs its body.
 */
package app.iap.onboarding;

import app.pdf3.PdfUtils2;
import app.iap2.DelayedRunnable;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity;

public final class OnboardingDelayedAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final IapOnboardingActivity activity;
    public final int delaySeconds;

    public OnboardingDelayedAction(int delaySeconds, IapOnboardingActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.delaySeconds = delaySeconds;
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new OnboardingDelayedAction(delaySeconds, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingDelayedAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result holds a failure; otherwise the body goes on.
        kotlin.ResultKt.throwOnFailure(result);
        // Delay is given in seconds, posted in milliseconds.
        long sec = delaySeconds * 1000L;
        PdfUtils2.postToMainDelayed(new DelayedRunnable(this.activity, 4), sec);
        return kotlin.Unit.INSTANCE;
    }
}
