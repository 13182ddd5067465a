/*
 * Produces the main paywall control data as the coroutine result. invokeSuspend reads the main
 * paywall setting from the view model's remote config manager and hands it to a new control
 * model's fetch method. It returns whatever that fetch produces rather than Unit.
 */
package app.documents5;

import com.hm.admanagerx.RevenueCatControlModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchMainPaywall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;

    public FetchMainPaywall(HomeViewModel homeViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = homeViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FetchMainPaywall(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((FetchMainPaywall) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A new control model is built on every run with false and two nulls, so nothing carries
        // over between runs. This lookup reads getRevenueCatPaywall directly off the manager,
        // while the remove-ads task goes through getConfig first.
        return new RevenueCatControlModel(false, null, null).fetchRevenueCatControlData(this.viewModel.getRemoteConfigManager().getRevenueCatPaywall().getMainRevenueCatPaywall());
    }
}
