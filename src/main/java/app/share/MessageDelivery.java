package app.share;

import continuation.Continuation2;
import coroutine.CoroutineSingletons;
import suspendlambda.SuspendLambda2;
import functions.Function1;
import functions.Function2;
import scope.CoroutineScope;
import runtime.Unit;

import app.util8.ViewUtils;

/**
 * Coroutine body that hands message to callback exactly once. The callback's return value is
 * dropped and Unit is returned.
 */
public final class MessageDelivery extends SuspendLambda2 implements Function2 {
    public final String message;
    public final Function1 callback;

    public MessageDelivery(String string, Function1 function1, Continuation2 continuation) {

        super(2, continuation);
        this.message = string;
        this.callback = function1;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Copies message and callback into a new instance for the given continuation; the scope
        // argument is unused.
        Function1 function1 = this.callback;
        return new MessageDelivery(message, function1, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MessageDelivery) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {


        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        callback.invoke(message);
        return Unit.INSTANCE;
    }
}
