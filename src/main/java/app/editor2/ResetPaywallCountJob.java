/*
 * A coroutine body that sets the saved-paywall counter in preferences back to zero. It holds only
 * the view model, reaches the preferences use cases through it, and writes 0 under
 * "save_paywall_count" no matter what was stored before. It never suspends, so a run completes in
 * one step.
 */
package app.editor2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetPaywallCountJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorViewModel2 viewModel;
    public ResetPaywallCountJob(final EditorViewModel2 viewModel, final Continuation index) {
        super(2, index);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(final Object value, final Continuation<?> index) {
        return new ResetPaywallCountJob(viewModel, index);
    }

    @Override
    public final Object invoke(final Object value, final Object index) {
        // The first argument must be a CoroutineScope; the job then runs immediately with Unit as
        // its resume value.
        return ((ResetPaywallCountJob)create((CoroutineScope)value, (Continuation)index)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Uses the same key that IncrementPaywallCountJob reads and bumps, so the next increment
        // after this writes 1.
        viewModel.preferences.getUpdatePrefsValue().setValue(new Long(0L), "save_paywall_count");
        return Unit.INSTANCE;
    }
}
