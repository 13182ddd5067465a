/*
 * Coroutine body that adds one to the stored save_paywall_count preference, but only when the
 * captured count is above zero. The captured count serves only as a gate and its value is never
 * added. For example, a stored 3 becomes 4, and a count of 0 or less leaves the stored value
 * unchanged.
 */
package app.norralix;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


public final class IncrementPaywallCountTask extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Gate value only; just its sign relative to zero matters.
     */
    public final long paywallCount;
    public final FileScanViewModel repository;

    public IncrementPaywallCountTask(long j, FileScanViewModel fileScanViewModel, Continuation continuation) {
        super(2, continuation);
        this.paywallCount = j;
        this.repository = fileScanViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance carrying the same count and view model for the new continuation.
        return new IncrementPaywallCountTask(this.paywallCount, this.repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IncrementPaywallCountTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons serializer = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before any preference is read.
        kotlin.ResultKt.throwOnFailure( obj);
        if (this.paywallCount > 0) {
            FileScanViewModel viewModel = this.repository;
            // Reads the stored value with 0L passed as the default argument, then widens it
            // through Number to a long. With that default, the first run writes 1.
            long intValue = ((Number) viewModel.getPreferences().getGetPrefsValue().getValue(new Long(0L), "save_paywall_count")).longValue();
            // Writes the incremented value back under the same key it was read from.
            viewModel.getPreferences().getUpdatePrefsValue().setValue(new Long(intValue + 1), "save_paywall_count");
        }
        return Unit.INSTANCE;
    }
}
