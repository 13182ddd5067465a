/*
 * Coroutine body that starts the activity described by a stored Intent, from a SplitPagesActivity.
 * invoke builds an instance bound to the caller's continuation and runs it immediately, returning
 * Unit, so the launch happens when the coroutine runs rather than when it is built. The same
 * Intent object is held, so changes made to it before the body runs are what startActivity sees.
 */
package app.split;

import android.content.Intent;

import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity;

public final class StartActivityCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SplitPagesActivity activity;
    public final Intent intent;

    public StartActivityCoroutine(SplitPagesActivity splitPagesActivity, Intent intent, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = splitPagesActivity;
        this.intent = intent;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The same Intent reference is passed to the copy.
        return new StartActivityCoroutine(this.activity, this.intent, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartActivityCoroutine startActivityCoroutine = (StartActivityCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        startActivityCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Any exception from startActivity, such as ActivityNotFoundException when nothing matches
        // the intent, propagates out of invokeSuspend to the coroutine.
        this.activity.startActivity(this.intent);
        return kotlin.Unit.INSTANCE;
    }
}
