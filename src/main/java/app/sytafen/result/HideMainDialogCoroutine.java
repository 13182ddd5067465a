package app.sytafen.result;

import app.pdf3.DialogUtilsKt;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import ch.d_2;
import eh.j_2;
import mh.k_2;
import app.util8.a_2;
import Yg.A_2;

/**
 * Single-argument form of the dialog dismissal. super(1, ...) matches the one-argument create and
 * invoke, where the other coroutines pass 2 for their two-argument pair.
 */
public final class HideMainDialogCoroutine extends j_2 implements k_2 {
    public final PdfLockedResultedActivity activity;

    public HideMainDialogCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, d_2 continuation) {
        super(1, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final d_2 create(d_2 continuation) {
        return new HideMainDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((HideMainDialogCoroutine) create((d_2) obj)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        DialogUtilsKt.dismissDialogIfAttached(this.activity.dialog);
        return A_2.a;
    }
}
