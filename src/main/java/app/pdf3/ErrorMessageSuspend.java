/*
 * Suspend lambda that reports an exception's message to a split-result callback from inside a
 * coroutine. create copies the captured callback and error onto a new continuation, and
 * invokeSuspend does the single step.
 */
package app.pdf3;

import app.split.SplitResultCallback2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ErrorMessageSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplitResultCallback2 errorCallback;
    public final Exception error;

    public ErrorMessageSuspend(SplitResultCallback2 errorCallback, Exception error, Continuation completion) {
        super(2, completion);
        this.errorCallback = errorCallback;
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ErrorMessageSuspend(this.errorCallback, this.error, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh copy for this launch and runs its body straight away. The body never
        // suspends, so Unit is returned directly.
        ErrorMessageSuspend coroutine = (ErrorMessageSuspend) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // getMessage may return null, and the callback receives it unchanged.
        this.errorCallback.invoke(this.error.getMessage());
        return Unit.INSTANCE;
    }
}
