package app.sytafen.result;

import ads.DeferredInitializer;

import app.pdf3.DialogUtilsKt;
import app.task.AppDialog;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity;

import ch.d_2;
import eh.j_2;
import mh.n;
import app.util8.a_2;
import wh.D_2;
import Yg.A_2;

/**
 * Dismisses the host dialog, then requests an OK dialog on the lock screen activity.
 */
public final class LockMainSetupCoroutine extends j_2 implements n {
    public final AppDialog host;
    public final PdfLockMainActivity activity;

    public LockMainSetupCoroutine(AppDialog host, PdfLockMainActivity pdfLockMainActivity, d_2 continuation) {
        super(2, continuation);
        this.host = host;
        this.activity = pdfLockMainActivity;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new LockMainSetupCoroutine(this.host, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LockMainSetupCoroutine) create((D_2) obj, (d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        // Keep this order: the host is dismissed before the OK dialog is requested, not after.
        DialogUtilsKt.dismissDialogIfAttached(this.host);
        DeferredInitializer initializer = new DeferredInitializer(10);
        DialogUtilsKt.showOkDialog(this.activity, initializer);
        return A_2.a;
    }
}
