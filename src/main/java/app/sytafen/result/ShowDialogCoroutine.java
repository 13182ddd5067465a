/*
 * A suspend block that shows the locked-result activity's dialog if there is one. Unlike the other
 * blocks here, invoke ignores what the body returns and always returns Unit.
 */
package app.sytafen.result;

import android.app.Dialog;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ShowDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfLockedResultedActivity activity;

    public ShowDialogCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowDialogCoroutine coroutine = (ShowDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        // Whatever invokeSuspend returns is dropped, and Unit is returned instead.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The dialog is looked up each time the block runs. When it is null, nothing is shown and
        // no error is raised.
        Dialog dialog = this.activity.getDialog();
        if (dialog != null) {
            dialog.show();
        }
        return Unit.INSTANCE;
    }
}
