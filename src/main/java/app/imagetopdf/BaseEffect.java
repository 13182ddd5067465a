package app.imagetopdf;

import app.pdf3.DialogUtils;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity;

/**
 * Hides the result screen's loading dialog that PdfLoadable shows.
 */
public final class BaseEffect extends eh.j_2 implements mh.n {
    public final ImageToPdfResultActivity activity;

    public BaseEffect(ImageToPdfResultActivity activity, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new BaseEffect(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((BaseEffect) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // Uses the same helper as the selected-images effects, so both screens hide their loaders
        // the same way.
        DialogUtils.dismissDialogIfAttached(this.activity.loadingDialog);
        return Yg.A_2.a;
    }
}
