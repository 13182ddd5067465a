/*
 * Coroutine body that builds an ActivityActionRunner from the received scope, the fragment, the
 * activity and the revenue-control model, and passes it with the activity to
 * UiHelper.runIfNotDestroyed. create keeps the received scope, and invoke builds a fresh instance
 * and runs invokeSuspend. invokeSuspend finishes with Unit without suspending.
 */
package app.filter;

import androidx.fragment.app.FragmentActivity;

import com.hm.admanagerx.RevenueCatControlModel;

import app.data.db.ActivityActionRunner;
import app.pdf3.UiHelper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowRevenueDialogSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentActivity activity;
    public final FilterFragment fragment;
    public final RevenueCatControlModel model;
    public Object scope;

    public ShowRevenueDialogSuspend(FragmentActivity fragmentActivity, FilterFragment filterFragment, RevenueCatControlModel revenueCatControlModel, Continuation continuation2) {
        super(2, continuation2);
        this.activity = fragmentActivity;
        this.fragment = filterFragment;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        ShowRevenueDialogSuspend showRevenueDialogSuspend = new ShowRevenueDialogSuspend(this.activity, this.fragment, this.model, continuation2);
        // The scope argument is stored so that the runner receives the coroutine's own scope
        // rather than one captured at construction.
        showRevenueDialogSuspend.scope = obj;
        return showRevenueDialogSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowRevenueDialogSuspend showRevenueDialogSuspend = (ShowRevenueDialogSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showRevenueDialogSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FilterFragment filterFragment = this.fragment;
        FragmentActivity fragmentActivity = this.activity;
        RevenueCatControlModel revenueCatControlModel = this.model;
        // The runner is built on every call, and the final argument 1 is passed to its constructor
        // as given.
        UiHelper.runIfNotDestroyed(fragmentActivity, new ActivityActionRunner(coroutineScope, filterFragment, fragmentActivity, revenueCatControlModel, 1));
        return Unit.INSTANCE;
    }
}
