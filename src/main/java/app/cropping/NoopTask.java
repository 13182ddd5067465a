/*
 * Suspend lambda whose body only rethrows a failed resume value and otherwise returns Unit, so
 * running it has no effect.
 */
package app.cropping;

public final class NoopTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public NoopTask(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Every instance built here has arity 2, whatever arity was given to the constructor.
        return new NoopTask(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NoopTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        return kotlin.Unit.INSTANCE;
    }
}
