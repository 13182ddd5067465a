/*
 * Shows MergePdfIntentActivity's loadingDialog when the field is set. It returns Unit after show
 * and null when there is no dialog. invoke runs a fresh copy made by create, and the body never
 * suspends.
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
 * Shows the MergePdfIntentActivity loading dialog; yields null when there is no dialog.
 */
public final class ShowMergePdfDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MergePdfIntentActivity activity;

    public ShowMergePdfDialog(MergePdfIntentActivity mergePdfIntentActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = mergePdfIntentActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowMergePdfDialog(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws.
        return ((ShowMergePdfDialog) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before show.
        kotlin.ResultKt.throwOnFailure(obj);
        // The field is read at run time, so a dialog assigned after this coroutine was built is
        // still shown.
        Dialog dialog = this.activity.loadingDialog;
        if (dialog != null) {
            dialog.show();
            return Unit.INSTANCE;
        }
        // Callers get null here rather than Unit, so code reading the result must not assume Unit.
        return null;
    }
}
