package app.pdfintent;

import android.app.Dialog;

import app.core.Unit;
import app.coroutines.Continuation2;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lambdas.SuspendLambda2;
import app.scope.CoroutineScope;
import app.util8.ViewUtils;

import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity;

/**
 * Hides the MergePdfIntentActivity loading dialog without visibility checks.
 * Yields null when there is no dialog.
 */
public final class DismissMergePdfDialogUnchecked extends SuspendLambda2 implements Function2 {
    public final MergePdfIntentActivity activity;

    public DismissMergePdfDialogUnchecked(MergePdfIntentActivity mergePdfIntentActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = mergePdfIntentActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DismissMergePdfDialogUnchecked(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a fresh instance through create and runs it with Unit. The scope
        // argument is only cast.
        return ((DismissMergePdfDialogUnchecked) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        Dialog dialog = this.activity.loadingDialog;
        // There is no isShowing check here, so dismiss is called on any existing dialog, shown or
        // not.
        if (dialog != null) {
            dialog.dismiss();
            return Unit.INSTANCE;
        }
        // Callers can tell from null versus Unit whether a dialog existed.
        return null;
    }
}
