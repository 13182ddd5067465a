/*
 * Coroutine body for HomeFragment that, on each emission, ignores the emitted value and checks the
 * page flow instead. Only when its current index is 0 does it sync the adapter state and then
 * update the empty views. invoke builds a new instance via create and runs invokeSuspend at once,
 * returning Unit.
 */
package app.home2;

import app.documents4.FolderUiState;
import app.documents4.NavigationState;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;


public final class LoadStateObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ HomeFragment this$0;

    public LoadStateObserver(HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The emitted value is dropped here, so invokeSuspend sees only the fragment's current
        // state.
        return new LoadStateObserver(this.this$0, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        LoadStateObserver loadStateObserver = (LoadStateObserver) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loadStateObserver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        HomeFragment homeFragment = this.this$0;
        // Any other page index leaves the views untouched.
        if (homeFragment.getViewModel().getPageFlow().getValue().currentFragmentIndex == 0) {
            HomeFragment.syncAdapterState(homeFragment);
            homeFragment.updateEmptyViews();
        }
        return Unit.INSTANCE;
    }
}
