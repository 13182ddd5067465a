/*
 * Finishes ToolsActivity. invoke makes a copy through create and runs it without suspending.
 */
package app.pdfintent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity;

/**
 * Finishes the tools activity.
 */
public final class FinishToolsActivityOne extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ToolsActivity activity;

    public FinishToolsActivityOne(ToolsActivity toolsActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FinishToolsActivityOne(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws; create keeps only the
        // activity.
        return ((FinishToolsActivityOne) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before finish is called.
        kotlin.ResultKt.throwOnFailure(obj);
        // finish only requests closing; the coroutine then returns Unit.
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
