/*
 * Produces the remove-ads paywall control data as the coroutine result. invokeSuspend reads the
 * remove-ads paywall setting through the view model's remote config manager and its config, and
 * passes it to a freshly built control model's fetch method, whose return value becomes the
 * result.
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

public final class FetchRemoveAdsPaywall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;

    public FetchRemoveAdsPaywall(HomeViewModel homeViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = homeViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new FetchRemoveAdsPaywall(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((FetchRemoveAdsPaywall) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Uses the control model's no-argument constructor and reaches the settings via
        // getConfig(), so both its construction and its lookup path differ from the main paywall
        // task.
        return new RevenueCatControlModel().fetchRevenueCatControlData(this.viewModel.getRemoteConfigManager().getConfig().getRevenueCatPaywall().getRemoveAdsRevenueCatPaywall());
    }
}
