/*
 * A suspend lambda that takes a Boolean, discards it and completes at once with Unit. Each call to
 * invoke builds a fresh instance through create and runs its body, which has no suspension point.
 */
package app.di;

public final class BooleanNoopCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new BooleanNoopCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ((Boolean) value).booleanValue();
        // The unboxing above makes a null or non-Boolean value fail with an exception before
        // create runs. Because create ignores the value, every call behaves the same way.
        return ((BooleanNoopCoroutine) create((Boolean) value, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception when the incoming result holds a failure. Otherwise the body
        // returns Unit immediately.
        kotlin.ResultKt.throwOnFailure(result);
        return kotlin.Unit.INSTANCE;
    }

    public BooleanNoopCoroutine(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }
}
