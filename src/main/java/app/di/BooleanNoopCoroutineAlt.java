/*
 * Each call to invoke produces a new instance bound to the given continuation and runs its body at
 * once, so no state carries over between calls.
 */
package app.di;

/**
 * A Boolean-taking step with no effect beyond returning Unit.INSTANCE.
 */
public final class BooleanNoopCoroutineAlt extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Arity 2 matches the Function2 interface this class implements. The value argument is not
        // stored anywhere.
        return new BooleanNoopCoroutineAlt(2, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ((Boolean) value).booleanValue();
        // Unboxing the value first means null raises NullPointerException and a non-Boolean raises
        // ClassCastException. After that check, create drops the value.
        return ((BooleanNoopCoroutineAlt) create((Boolean) value, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here instead of being swallowed, so Unit is returned only on
        // success.
        kotlin.ResultKt.throwOnFailure(result);
        return kotlin.Unit.INSTANCE;
    }

    public BooleanNoopCoroutineAlt(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }
}
