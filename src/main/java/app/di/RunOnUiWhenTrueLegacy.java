/*
 * Coroutine body for the legacy viewer, driven by a Boolean. create stores the unboxed value in
 * flag on a new instance, and invoke starts that instance and runs it to the end straight away.
 * invokeSuspend checks the flag after rethrowing any failed resume result. The only possible side
 * effect is handing a task to the activity's runOnUiThread.
 */
package app.di;

import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Handles Boolean emissions for the legacy viewer. True schedules PdfViewerTask 4 (close) on the UI
 * thread, and false does nothing.
 */
public final class RunOnUiWhenTrueLegacy extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * false by default, but every started instance has it set from the argument by create.
     */
    public boolean flag;
    public final OutPdfViewerActivity activity;

    public RunOnUiWhenTrueLegacy(OutPdfViewerActivity outPdfViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = outPdfViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RunOnUiWhenTrueLegacy continuation2 = new RunOnUiWhenTrueLegacy(this.activity, continuation);
        // A null Boolean throws NullPointerException on unboxing.
        continuation2.flag = ((Boolean) obj).booleanValue();
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Boolean) obj).booleanValue();
        // An argument that is not a Boolean fails the cast with ClassCastException before any
        // instance is built.
        RunOnUiWhenTrueLegacy continuation = (RunOnUiWhenTrueLegacy) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z = this.flag;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        if (z) {
            OutPdfViewerActivity outPdfViewerActivity = this.activity;
            // On the UI thread, runOnUiThread executes the task before returning; from another
            // thread it queues the task.
            outPdfViewerActivity.runOnUiThread(new PdfViewerTask(outPdfViewerActivity, 4));
        }
        return Unit.INSTANCE;
    }
}
