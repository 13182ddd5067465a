/*
 * Stores the current wall-clock time in milliseconds under exit_app_paywall_last_time, as a
 * coroutine body. ShouldShowExitPaywall reads this value when the display setting is -2, checking
 * whether at least a day lies between it and now.
 */
package app.documents5;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordExitPaywallTime extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;

    public RecordExitPaywallTime(HomeViewModel homeViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = homeViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new RecordExitPaywallTime(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((RecordExitPaywallTime) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Written as a Long because the reader asks for a Long default of 0 and calls longValue on
        // the result.
        this.viewModel.preferences.getUpdatePrefsValue().setValue(new Long(System.currentTimeMillis()), "exit_app_paywall_last_time");
        return Unit.INSTANCE;
    }
}
