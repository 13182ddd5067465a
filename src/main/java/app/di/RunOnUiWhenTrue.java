/*
 * Coroutine that reacts to Boolean emissions for the outside viewer. create unboxes the value into
 * flag and invoke runs the new instance at once. invokeSuspend schedules an OutSidePdfTask with
 * code 4 on the UI thread only when the flag is true. A false value ends the run with no effect.
 */
package app.di;

import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class RunOnUiWhenTrue extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean flag;
    public final OutSidePdfViewerActivity activity;

    public RunOnUiWhenTrue(OutSidePdfViewerActivity outSidePdfViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = outSidePdfViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RunOnUiWhenTrue continuation2 = new RunOnUiWhenTrue(this.activity, continuation);
        // Unboxing makes a null Boolean throw NullPointerException here.
        continuation2.flag = ((Boolean) obj).booleanValue();
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        // The value is unboxed and boxed again before create, so an argument that is not a Boolean
        // throws ClassCastException.
        RunOnUiWhenTrue continuation = (RunOnUiWhenTrue) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z = this.flag;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is rethrown before the flag is acted on.
        kotlin.ResultKt.throwOnFailure(obj);
        if (z) {
            OutSidePdfViewerActivity activity = this.activity;
            // runOnUiThread runs the task immediately when already on the UI thread and otherwise
            // posts it.
            activity.runOnUiThread(new OutSidePdfTask(activity, 4));
        }
        return Unit.INSTANCE;
    }
}
