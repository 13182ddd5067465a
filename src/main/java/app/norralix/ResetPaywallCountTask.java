/*
 * Coroutine body that unconditionally writes 0 to the save_paywall_count preference. It uses the
 * same key that IncrementPaywallCountTask reads and raises, so the next increment after a reset
 * writes 1.
 */
package app.norralix;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


public final class ResetPaywallCountTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FileScanViewModel this$0;

    public ResetPaywallCountTask(FileScanViewModel fileScanViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fileScanViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Creates a fresh instance bound to the same view model for the new continuation.
        return new ResetPaywallCountTask(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetPaywallCountTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons serializer = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the preference is written.
        kotlin.ResultKt.throwOnFailure( obj);
        // Boxed as Long to match the type IncrementPaywallCountTask reads back through Number.
        Long l = new Long(0L);
        this.this$0.getPreferences().getUpdatePrefsValue().setValue(l, "save_paywall_count");
        return Unit.INSTANCE;
    }
}
