/*
 * Coroutine body that, when run, schedules a DelayedRunnable for the activity, with argument 1,
 * through PdfUtils2.postToMainDelayed. It then returns Unit without suspending. create copies the
 * delay and the activity into a new instance bound to the new continuation, and invoke creates
 * that instance and runs it.
 */
package app.iap3;

import app.iap2.DelayedRunnable;

import app.pdf3.PdfUtils2;

import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class DelayedLaunchJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final int delaySeconds;
    public final IapMain2Activity activity;

    public DelayedLaunchJob(int i, IapMain2Activity activity,  kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.delaySeconds = i;
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DelayedLaunchJob( delaySeconds, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelayedLaunchJob) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend( Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result it was resumed with is a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        // Widening to long before multiplying keeps large second counts from overflowing int; a
        // delay of 5 gives 5000.
        PdfUtils2.postToMainDelayed(new DelayedRunnable(activity, 1), (long) ((long) delaySeconds * 1000));
        return Unit.INSTANCE;
    }
}
