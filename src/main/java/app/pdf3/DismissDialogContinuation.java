/*
 * Coroutine body, taking a scope and a continuation, that dismisses dialog through
 * dismissDialogIfAttached and completes with Unit.
 */
package app.pdf3;

import android.app.Dialog;

public final class DismissDialogContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Dialog dialog;

    public DismissDialogContinuation(Dialog dialog, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DismissDialogContinuation(dialog, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance holding the same dialog and runs its body at once;
        // the body's return value is discarded and Unit is returned.
        DismissDialogContinuation thisContinuation = (DismissDialogContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        thisContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {

        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows when the resumed value is a failure Result, so the dialog is not dismissed in
        // that case.
        kotlin.ResultKt.throwOnFailure(result);

        DialogUtilsKt.dismissDialogIfAttached(dialog);
        return kotlin.Unit.INSTANCE;
    }
}
