/*
 * A coroutine body that adds one to the saved-paywall counter in preferences. The increment
 * happens only when the captured number is positive. It reads "save_paywall_count" with a default
 * of 0, then writes the value plus one back through the preferences use cases on the view model.
 * No suspension happens, so each run finishes in a single step.
 */
package app.editor2;

import app.prefs.usecase.PrefsUseCases;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IncrementPaywallCountJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Used only as a gate: a value of zero or less skips the whole update.
     */
    public final long value;
    public final EditorViewModel2 viewModel;
    public IncrementPaywallCountJob(final long id, final EditorViewModel2 viewModel,
                             final Continuation index) {
        super(2, index);
        this.value = id; this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> index) {
        // Carries the same gate value and view model into a fresh instance for the new
        // continuation.
        return new IncrementPaywallCountJob(IncrementPaywallCountJob.this.value, viewModel, index);
    }

    @Override
    public final Object invoke(final Object value, final Object index) {
        return ((IncrementPaywallCountJob)create((CoroutineScope)value, (Continuation)index)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        if (value > 0L) {
            PrefsUseCases useCases = viewModel.preferences;
            // A missing key yields the default 0, so the first counted save stores 1.
            final long longValue = ((Number) useCases.getGetPrefsValue().getValue(new Long(0L), "save_paywall_count")).longValue();
            // Example: a stored count of 3 is written back as 4 under the same key.
            useCases.getUpdatePrefsValue().setValue(
                        new Long(longValue + 1L), "save_paywall_count"
            );
        }
        return Unit.INSTANCE;
    }
}
