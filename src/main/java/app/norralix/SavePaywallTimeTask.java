/*
 * Coroutine body that stores the current wall-clock time in milliseconds under the
 * save_paywall_last_time preference. create clones the task with the same view model for a new
 * continuation, and invoke builds and runs it with Unit.
 */
package app.norralix;

import kotlin.Unit;

import app.prefs.usecase.UpdatePrefsValue;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


public final class SavePaywallTimeTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FileScanViewModel this$0;

    public SavePaywallTimeTask(FileScanViewModel fileScanViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fileScanViewModel;
    }

    @Override
    public final Continuation create(Object p1, Continuation continuation) {
        // The scope argument is ignored; only the view model is carried to the new instance.
        return new SavePaywallTimeTask(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SavePaywallTimeTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        CoroutineSingletons serializer = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the time is recorded.
        kotlin.ResultKt.throwOnFailure( p1);
        UpdatePrefsValue updatePrefsValue = this.this$0.getPreferences().getUpdatePrefsValue();
        // The time is taken when the body runs, not when the task was created, and follows the
        // device clock, so clock changes shift it.
        Long l = new Long(System.currentTimeMillis());
        // Each run overwrites the previous value, so only the latest time is kept.
        updatePrefsValue.setValue(l, "save_paywall_last_time");
        return Unit.INSTANCE;
    }
}
