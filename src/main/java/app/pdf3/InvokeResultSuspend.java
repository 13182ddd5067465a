/*
 * Suspend lambda that delivers one ImageItem to a result callback inside a coroutine; the body
 * runs once without suspending.
 */
package app.pdf3;

import app.model.ImageItem;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class InvokeResultSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 onResult;
    public final ImageItem item;

    public InvokeResultSuspend(Function1 onResult, ImageItem item, Continuation completion) {
        super(2, completion);
        this.onResult = onResult;
        this.item = item;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets its own instance bound to the new completion; the callback and item are
        // shared by reference.
        return new InvokeResultSuspend(this.onResult, this.item, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates the copy and runs its body immediately, then returns Unit.
        InvokeResultSuspend coroutine = (InvokeResultSuspend) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the callback is touched.
        kotlin.ResultKt.throwOnFailure(result);
        // The callback runs on whatever dispatcher launched this lambda.
        this.onResult.invoke(this.item);
        return Unit.INSTANCE;
    }
}
