/*
 * Coroutine body that forwards a selected page position to the FilterFragment's state as a
 * SignFieldsChanged intent. create unboxes its Number argument into position, and invoke builds a
 * fresh instance for each value. invokeSuspend sends the intent and returns Unit without
 * suspending.
 */
package app.filter;

import app.editor.action.SignFieldsChanged;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PageSelectSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FilterFragment fragment;
    public int position;

    public PageSelectSuspend(FilterFragment filterFragment, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = filterFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        PageSelectSuspend pageSelectSuspend = new PageSelectSuspend(this.fragment, continuation2);
        pageSelectSuspend.position = ((Number) obj).intValue();
        return pageSelectSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any Number is accepted and cut down with intValue, so a Long 3L becomes 3; a null
        // argument throws.
        int intValue = ((Number) obj).intValue();
        Continuation continuation2 = (Continuation) obj2;
        PageSelectSuspend pageSelectSuspend = (PageSelectSuspend) create(Integer.valueOf(intValue), continuation2);
        Unit unit = Unit.INSTANCE;
        pageSelectSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.position;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Each call sends one intent without checking whether the position changed, so the same
        // position twice produces two intents.
        this.fragment.getState().handleIntent(new SignFieldsChanged(i), null);
        return Unit.INSTANCE;
    }
}
