/*
 * Shows ToolsActivity's loading dialog only while the activity is not finishing, not destroyed and
 * flagged as resumed. Any exception from those checks or from show is swallowed. The body never
 * suspends and returns Unit unless the resume result itself failed.
 */
package app.pdfintent;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity;

/**
 * Shows the tools loading dialog while the activity is still alive and resumed.
 */
public final class ShowToolsDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ToolsActivity activity;

    public ShowToolsDialog(ToolsActivity toolsActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = toolsActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowToolsDialog(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws.
        return ((ShowToolsDialog) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ToolsActivity toolsActivity = this.activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This rethrow sits outside the try, so a failed resume result still propagates.
        kotlin.ResultKt.throwOnFailure(obj);
        // Any Exception thrown inside is caught and dropped, and the coroutine still returns Unit.
        try {
            // If any one of the three conditions holds, the dialog is left untouched.
            if (toolsActivity.isFinishing() || toolsActivity.isDestroyed() || !toolsActivity.isResumed) {
            } else {
                Dialog dialog = toolsActivity.getLoadingDialog();
                if (dialog != null) {
                    dialog.show();
                }
            }
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
