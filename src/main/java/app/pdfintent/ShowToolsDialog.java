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
 * Shows the tools loading dialog while the activity is still alive and resumed.
 */
public final class ShowToolsDialog extends SuspendLambda2 implements Function2 {
    public final ToolsActivity activity;

    public ShowToolsDialog(ToolsActivity toolsActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ShowToolsDialog(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowToolsDialog) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ToolsActivity toolsActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        try {
            // The dialog is shown only while the activity is resumed and neither finishing nor
            // destroyed, since a window for a dead activity cannot be added.
            if (toolsActivity.isFinishing() || toolsActivity.isDestroyed() || !toolsActivity.isResumed) {
            } else {
                Dialog dialog = toolsActivity.loadingDialog;
                if (dialog != null) {
                    dialog.show();
                }
            }
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
