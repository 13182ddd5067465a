package app.imagetopdf;

import app.pdf3.DialogUtils;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

/**
 * Hides the selected-images loading dialog and does nothing else.
 */
public final class DismissLoaderSuspend extends eh.j_2 implements mh.n {
    public final SelectedImagesActivity activity;

    public DismissLoaderSuspend(SelectedImagesActivity activity, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new DismissLoaderSuspend(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DismissLoaderSuspend) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // Uses the same helper as the process-complete effects, but shows no ad and leaves
        // showAdOnResume unchanged.
        DialogUtils.dismissDialogIfAttached(this.activity.loadingDialog);
        return Yg.A_2.a;
    }
}
