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
 * Hides the MergePdfIntentActivity loading dialog when it is showing.
 */
public final class DismissMergePdfDialogIfShowing extends SuspendLambda2 implements Function2 {
    public final MergePdfIntentActivity activity;

    public DismissMergePdfDialogIfShowing(MergePdfIntentActivity mergePdfIntentActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = mergePdfIntentActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DismissMergePdfDialogIfShowing(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DismissMergePdfDialogIfShowing) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        Dialog dialog = this.activity.loadingDialog;
        // The isShowing check makes this do nothing when the dialog was never shown or is already
        // gone. A null dialog is also skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Returns Unit in every case, unlike the unchecked variant, which yields null without a
        // dialog.
        return Unit.INSTANCE;
    }
}
