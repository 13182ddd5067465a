/*
 * Decides whether the exit paywall should show and returns a Boolean as the coroutine result.
 * invokeSuspend reads the display setting from the view model, logs it and branches on it. For -2
 * it reads exit_app_paywall_last_time, written by RecordExitPaywallTime. For positive settings it
 * reads exit_app_paywall_count, kept by the increment and reset tasks.
 */
package app.documents5;

import app.pdf3.PdfUtils2;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShouldShowExitPaywall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel viewModel;

    public ShouldShowExitPaywall(HomeViewModel homeViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = homeViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShouldShowExitPaywall(this.viewModel, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((ShouldShowExitPaywall) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        long j = this.viewModel.getExitPaywallDisplay();
        Log.e("none", "shouldShowExitPaywall: " + j);
        // -2: compare with the last shown time, -1: always, 0: never, otherwise once the count reaches the limit
        if (j == -2) {
            // A time that was never recorded reads as the Long default 0 and is compared with the
            // current time.
            return Boolean.valueOf(PdfUtils2.isAtLeastOneDayApart(((Number) this.viewModel.preferences.getGetPrefsValue().getValue(new Long(0L), "exit_app_paywall_last_time")).longValue(), System.currentTimeMillis()));
        }
        if (j == -1) {
            return Boolean.TRUE;
        }
        // With a setting of 3 and a stored count of 2, 2 < 3 gives false; once the count is 3 or
        // more, control falls through to true. Negative settings other than -1 and -2 also reach
        // this test. A count of 0 or more is never below them, so they return true.
        if (j == 0 || ((Number) this.viewModel.preferences.getGetPrefsValue().getValue(new Integer(0), "exit_app_paywall_count")).intValue() < j) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
