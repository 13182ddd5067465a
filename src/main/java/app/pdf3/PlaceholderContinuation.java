/*
 * Single-argument suspend lambda that does no work: its body rethrows a failure Result and
 * otherwise returns Unit.
 */
package app.pdf3;

public final class PlaceholderContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new PlaceholderContinuation(1, continuation);
    }

    /**
     * Creates a fresh instance bound to the given Continuation and runs its body straight away;
     * the body's result is not returned, Unit is.
     */
    public final Object invoke(Object obj) {
        PlaceholderContinuation placeholderContinuation = (PlaceholderContinuation) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        placeholderContinuation.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * create passes an arity of 1, matching the Function1 interface.
     */
    public PlaceholderContinuation(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
