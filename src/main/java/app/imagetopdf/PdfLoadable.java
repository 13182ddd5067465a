package app.imagetopdf;

import android.app.Dialog;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity;

/**
 * Shows the result screen's loading dialog. BaseEffect dismisses the same dialog.
 */
public final class PdfLoadable extends eh.j_2 implements mh.n {
    public final ImageToPdfResultActivity activity;

    public PdfLoadable(ImageToPdfResultActivity activity, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new PdfLoadable(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PdfLoadable) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        Dialog dialog = this.activity.loadingDialog;
        // The dialog may be null. In that case nothing is shown and no error is raised.
        if (dialog != null) {
            dialog.show();
        }
        return Yg.A_2.a;
    }
}
