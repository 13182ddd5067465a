/*
 * A one-argument suspend block that closes the dialog of a locked-result activity. invoke builds a
 * fresh copy bound to the given continuation and runs its body straight away, so one instance can
 * be started more than once.
 */
package app.sytafen.result;

import app.pdf3.DialogUtilsKt;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import kotlin.Unit;

public final class HideMainDialogCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final PdfLockedResultedActivity activity;

    public HideMainDialogCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, Continuation continuation) {
        super(1, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new HideMainDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((HideMainDialogCoroutine) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resumed value carries a failure, it is rethrown here, before the dialog is
        // touched.
        ResultKt.throwOnFailure(obj);
        // The dialog is fetched from the activity at run time rather than stored, so it is
        // whichever dialog the activity holds when the block runs.
        DialogUtilsKt.dismissDialogIfAttached(this.activity.getDialog());
        return Unit.INSTANCE;
    }
}
