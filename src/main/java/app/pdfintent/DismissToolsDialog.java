package app.pdfintent;

import android.app.Dialog;

import app.core.Unit;
import app.coroutines.Continuation2;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lambdas.SuspendLambda2;
import app.scope.CoroutineScope;
import app.util8.ViewUtils;

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity;

/**
 * Hides the tools loading dialog when it is showing.
 */
public final class DismissToolsDialog extends SuspendLambda2 implements Function2 {
    public final ToolsActivity activity;

    public DismissToolsDialog(ToolsActivity toolsActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DismissToolsDialog(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a fresh instance through create and runs it with Unit. The scope
        // argument is only cast.
        return ((DismissToolsDialog) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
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
        return Unit.INSTANCE;
    }
}
