/*
 * Single-argument suspend lambda whose body only checks its resumed value for failure and
 * completes with Unit.
 */
package app.pdf3;

public final class NoopContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new NoopContinuation(1, continuation);
    }

    /**
     * The argument must be a Continuation. A new instance is created for it and run immediately,
     * and Unit is returned whatever the body yields.
     */
    public final Object invoke(Object obj) {
        NoopContinuation noopContinuation = (NoopContinuation) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        noopContinuation.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The arity is passed to SuspendLambda, and create always uses 1.
     */
    public NoopContinuation(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
