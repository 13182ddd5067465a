/*
 * Coroutine body that hands the captured message string to the captured one-argument callback and
 * completes with Unit, without suspending. create copies both fields into a fresh instance tied to
 * the new continuation. invoke starts it with Unit as the initial result, so the callback runs on
 * whichever dispatcher the launching scope uses.
 */
package app.share;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;


public final class MessageDelivery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String message;
    public final Function1 callback;

    public MessageDelivery(String string, Function1 function1, Continuation continuation) {

        super(2, continuation);
        this.message = string;
        this.callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Function1 function1 = this.callback;
        return new MessageDelivery(message, function1, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MessageDelivery) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {


        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The callback's return value is discarded; the coroutine always completes with Unit.
        callback.invoke(message);
        return Unit.INSTANCE;
    }
}
