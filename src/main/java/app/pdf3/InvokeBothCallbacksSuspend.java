/*
 * Coroutine body that calls two Function0 callbacks in order, first then second, and finishes with
 * Unit without suspending.
 */
package app.pdf3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeBothCallbacksSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 first;
    public final Function0 second;

    public InvokeBothCallbacksSuspend(Function0 first, Function0 second, Continuation continuation) {
        super(2, continuation);
        this.first = first;
        this.second = second;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to the new continuation and carrying the same
        // two callbacks; the scope argument is ignored.
        return new InvokeBothCallbacksSuspend(first, second, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InvokeBothCallbacksSuspend) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown here, before either callback runs.
        kotlin.ResultKt.throwOnFailure(result);
        first.invoke();
        // Runs only if the first callback returned normally; an exception from first skips it.
        second.invoke();
        return Unit.INSTANCE;
    }
}
