/*
 * A two-argument suspend block, run with a CoroutineScope receiver, that closes the dialog the
 * activity currently holds. create ignores the scope and keeps only the activity, so each invoke
 * runs a fresh copy.
 */
package app.sytafen.result;

import app.pdf3.DialogUtilsKt;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class HideResultDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfLockedResultedActivity activity;

    public HideResultDialogCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HideResultDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, or the cast throws ClassCastException. The
        // second must be the continuation.
        return ((HideResultDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // This reads the dialog each time the body runs, so a dialog replaced after this block was
        // built is still the one dismissed.
        DialogUtilsKt.dismissDialogIfAttached(this.activity.getDialog());
        return Unit.INSTANCE;
    }
}
