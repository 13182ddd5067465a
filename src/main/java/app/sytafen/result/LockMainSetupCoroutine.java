/*
 * A suspend block that first dismisses a given dialog and then shows an OK dialog on the lock
 * activity. create copies both references, so every run acts on the same host dialog and activity.
 * The two calls run one after the other in a single step.
 */
package app.sytafen.result;

import app.pdf3.DialogUtilsKt;
import app.task.AppDialog;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class LockMainSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppDialog host;
    public final PdfLockMainActivity activity;

    public LockMainSetupCoroutine(AppDialog host, PdfLockMainActivity pdfLockMainActivity, Continuation continuation) {
        super(2, continuation);
        this.host = host;
        this.activity = pdfLockMainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LockMainSetupCoroutine(this.host, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LockMainSetupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // The host dialog is dismissed before the OK dialog is shown, so both dialogs are never
        // open together from this block.
        DialogUtilsKt.dismissDialogIfAttached(this.host);
        // The OK button only closes the dialog (the R8-merged ads.DeferredInitializer kind 10 returns Unit).
        DialogUtilsKt.showOkDialog(this.activity, () -> Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
