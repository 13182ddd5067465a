/*
 * Coroutine body that starts the FilterFragment's two observers as sibling children of the scope
 * it receives, StateObserverSuspend first and then EventObserverSuspend. create keeps that scope
 * in the scope field, and invoke builds the instance and runs invokeSuspend. invokeSuspend returns
 * right after launching and does not wait for either child.
 */
package app.filter;

import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchChildrenSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final FilterFragment fragment;

    public LaunchChildrenSuspend(FilterFragment filterFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = filterFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        LaunchChildrenSuspend launchChildrenSuspend = new LaunchChildrenSuspend(this.fragment, continuation2);
        launchChildrenSuspend.scope = obj;
        return launchChildrenSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchChildrenSuspend launchChildrenSuspend = (LaunchChildrenSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        launchChildrenSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FilterFragment filterFragment = this.fragment;
        // Both children are launched with the default context and start arguments, so they run in
        // the received scope and are cancelled along with it, and neither one blocks the other.
        BuildersKt.launch$default(coroutineScope, null, null, new StateObserverSuspend(filterFragment, null), 3, null);
        BuildersKt.launch$default(coroutineScope, null, null, new EventObserverSuspend(filterFragment, null), 3, null);
        return Unit.INSTANCE;
    }
}
