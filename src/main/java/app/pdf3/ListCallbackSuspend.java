/*
 * Suspend lambda that hands an ArrayList of items to an ActionDispatcher from within a coroutine.
 * create copies the captured dispatcher and list onto a new continuation, and invokeSuspend makes
 * the single call.
 */
package app.pdf3;

import java.util.ArrayList;

import app.reader.ActionDispatcher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ListCallbackSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActionDispatcher listCallback;
    /**
     * The list is passed by reference, so changes made after construction are visible to the
     * dispatcher.
     */
    public final ArrayList items;

    public ListCallbackSuspend(ActionDispatcher listCallback, ArrayList items, Continuation completion) {
        super(2, completion);
        this.listCallback = listCallback;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ListCallbackSuspend(this.listCallback, this.items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the new copy's body at once; with no suspension point, Unit comes back directly.
        ListCallbackSuspend coroutine = (ListCallbackSuspend) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Runs on the launching dispatcher, after any failed result has been rethrown.
        this.listCallback.invoke(this.items);
        return Unit.INSTANCE;
    }
}
