/*
 * Closes MergePdfIntentActivity's loadingDialog, doing nothing when the field is null or the
 * dialog is not on screen. invoke builds a fresh instance through create and runs invokeSuspend
 * once. The body never suspends and returns Unit on every path that does not throw.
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
 * Hides the MergePdfIntentActivity loading dialog when it is showing.
 */
public final class DismissMergePdfDialogIfShowing extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MergePdfIntentActivity activity;

    public DismissMergePdfDialogIfShowing(MergePdfIntentActivity mergePdfIntentActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = mergePdfIntentActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new DismissMergePdfDialogIfShowing(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws. create ignores it and
        // copies only the activity.
        return ((DismissMergePdfDialogIfShowing) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the dialog is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        Dialog dialog = this.activity.loadingDialog;
        // isShowing guards dismiss, so a dialog that is hidden is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return Unit.INSTANCE;
    }
}
