package app.sytafen.result;

import app.pdf3.DialogUtilsKt;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import ch.d_2;
import eh.j_2;
import mh.n;
import app.util8.a_2;
import wh.D_2;
import Yg.A_2;

/**
 * Dismisses the activity's dialog through the shared helper, the same call HideMainDialogCoroutine
 * makes.
 */
public final class HideResultDialogCoroutine extends j_2 implements n {
    public final PdfLockedResultedActivity activity;

    public HideResultDialogCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, d_2 continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new HideResultDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs a fresh copy from create, so no state carries over between calls.
        return ((HideResultDialogCoroutine) create((D_2) obj, (d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        DialogUtilsKt.dismissDialogIfAttached(this.activity.dialog);
        return A_2.a;
    }
}
