/*
 * Coroutine body that runs a single Function0 callback and returns Unit; it has no suspension
 * point, so it finishes in one step.
 */
package app.pdf3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeSecondCallbackSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 callback;

    public InvokeSecondCallbackSuspend(Function0 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the callback into a new instance tied to the given continuation, and the first
        // argument is unused.
        return new InvokeSecondCallbackSuspend(callback, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InvokeSecondCallbackSuspend) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception wrapped in a failed result, so the callback is skipped in that
        // case.
        kotlin.ResultKt.throwOnFailure(result);
        callback.invoke();
        return Unit.INSTANCE;
    }
}
