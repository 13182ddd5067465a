package app.sytafen.result;

import android.app.Dialog;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import ch.d_2;
import eh.j_2;
import mh.n;
import app.util8.a_2;
import wh.D_2;
import Yg.A_2;

/**
 * Shows the activity's dialog, or does nothing while the dialog field is null.
 */
public final class ShowDialogCoroutine extends j_2 implements n {
    public final PdfLockedResultedActivity activity;

    public ShowDialogCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, d_2 continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ShowDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create, runs it at once, and returns A_2.a
        // whatever invokeSuspend gave back.
        ShowDialogCoroutine coroutine = (ShowDialogCoroutine) create((D_2) obj, (d_2) obj2);
        A_2 unit = A_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        Dialog dialog = this.activity.dialog;
        if (dialog != null) {
            dialog.show();
        }
        return A_2.a;
    }
}
