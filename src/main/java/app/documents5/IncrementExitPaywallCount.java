/*
 * Adds one to the stored counter under exit_app_paywall_count, as a coroutine body. It does this
 * only when the view model's exit paywall display setting is positive. ShouldShowExitPaywall
 * compares this counter against the same setting, and ResetExitPaywallCount sets it back to 0.
 */
package app.documents5;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IncrementExitPaywallCount extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;

    public IncrementExitPaywallCount(HomeViewModel homeViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = homeViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new IncrementExitPaywallCount(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((IncrementExitPaywallCount) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Settings of 0, -1 or -2 leave the counter untouched. Only a positive setting uses the
        // counter as a threshold.
        if (this.viewModel.getExitPaywallDisplay() > 0) {
            // A missing value reads as the Integer default 0, so the first increment stores 1. The
            // stored value must stay an Integer, because it is cast through Number and written
            // back as an Integer.
            Object prefsValue = this.viewModel.preferences.getGetPrefsValue().getValue(new Integer(0), "exit_app_paywall_count");
            this.viewModel.preferences.getUpdatePrefsValue().setValue(new Integer(((Number) prefsValue).intValue() + 1), "exit_app_paywall_count");
        }
        return Unit.INSTANCE;
    }
}
