/*
 * Suspend lambda that passes an exception's message to an optional callback inside a coroutine.
 */
package app.pdf3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class NullableMessageSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * May be null, in which case nothing is reported.
     */
    public final Function1 callback;
    public final Exception error;

    /**
     * The parameter order differs from the field order: completion, then error, then callback.
     */
    public NullableMessageSuspend(Continuation completion, Exception error, Function1 callback) {
        super(2, completion);
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new NullableMessageSuspend(completion, this.error, this.callback);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unlike the similar lambdas, this returns the body's own value: Unit when the callback
        // ran, and null when there was no callback.
        return ((NullableMessageSuspend) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Function1 function1 = this.callback;
        if (function1 != null) {
            // getMessage can itself be null and is passed on as is.
            function1.invoke(this.error.getMessage());
            return Unit.INSTANCE;
        }
        return null;
    }
}
