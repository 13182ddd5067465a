/*
 * A coroutine body that records the current time as the last paywall moment in preferences. It
 * reads the wall clock once and stores it as a Long under "save_paywall_last_time" through the
 * update use case on the view model. It holds no other state and never suspends, so it finishes in
 * a single step.
 */
package app.editor2;

import app.prefs.usecase.UpdatePrefsValue;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SavePaywallTimeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorViewModel2 viewModel;
    public SavePaywallTimeJob(final EditorViewModel2 viewModel, final Continuation index) {
        super(2, index);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> index) {
        // Only the view model is carried into a new instance, because the time is read when the
        // body runs, not when the job is built.
        return new SavePaywallTimeJob(viewModel, index);
    }

    @Override
    public final Object invoke(final Object value, final Object index) {
        return ((SavePaywallTimeJob)create((CoroutineScope)value, (Continuation)index)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        UpdatePrefsValue useCase = viewModel.preferences.getUpdatePrefsValue();
        // Milliseconds since the Unix epoch from the system clock, so a change to the device clock
        // changes the stored value.
        final long currentTimeMillis = System.currentTimeMillis();
        // Boxed as Long to match the Long type used for the other paywall preference values.
        useCase.setValue(new Long(currentTimeMillis), "save_paywall_last_time");
        return Unit.INSTANCE;
    }
}
