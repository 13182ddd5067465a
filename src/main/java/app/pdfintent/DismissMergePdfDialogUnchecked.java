/*
 * Dismisses MergePdfIntentActivity's loadingDialog without checking whether it is showing. The
 * result tells whether a dialog existed: Unit after dismissing, null when the field is null. The
 * body never suspends. invoke creates a copy bound to the same activity and runs it.
 */
package app.pdfintent;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity;

/**
 * Hides the MergePdfIntentActivity loading dialog without visibility checks.
 * Yields null when there is no dialog.
 */
public final class DismissMergePdfDialogUnchecked extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MergePdfIntentActivity activity;

    public DismissMergePdfDialogUnchecked(MergePdfIntentActivity mergePdfIntentActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = mergePdfIntentActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new DismissMergePdfDialogUnchecked(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws; only the activity is
        // carried into the copy.
        return ((DismissMergePdfDialogUnchecked) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so dismiss is never reached in that case.
        kotlin.ResultKt.throwOnFailure(obj);
        Dialog dialog = this.activity.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            return Unit.INSTANCE;
        }
        // Callers get null here rather than Unit, so code reading the result must not assume Unit.
        return null;
    }
}
