/*
 * Coroutine body that, when run, posts a DelayedRunnable for the activity to the main thread after
 * delaySeconds seconds. invoke builds a fresh copy through create and runs it right away. The body
 * returns without suspending, so the wait happens in the posted delay, not in the coroutine.
 */
package app.iap2;

import app.pdf3.PdfUtils2;

import kotlin.Unit;

import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity;

import kotlinx.coroutines.CoroutineScope;

public final class DelayedActionLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int delaySeconds;
    public final IapMainActivity activity;

    public DelayedActionLambda(int delaySeconds, IapMainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.delaySeconds = delaySeconds;
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DelayedActionLambda(delaySeconds, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DelayedActionLambda lambda = (DelayedActionLambda) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The cast to long comes before the multiply, so large second counts cannot overflow int;
        // 3 seconds becomes 3000 ms.
        long delayMs = (long) this.delaySeconds * 1000;
        PdfUtils2.postToMainDelayed(new DelayedRunnable(activity, 0), delayMs);
        return Unit.INSTANCE;
    }
}
