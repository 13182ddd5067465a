package app.imagetopdf;

import app.pdf3.DialogUtils;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;
import com.hm.admanagerx.AdsExtFunKt;

public final class ProcessCompleteSaveSuspend extends eh.j_2 implements mh.n {
    public final SelectedImagesActivity activity;

    public ProcessCompleteSaveSuspend(SelectedImagesActivity activity, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new ProcessCompleteSaveSuspend(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ProcessCompleteSaveSuspend) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    /**
     * Same sequence as ProcessCompleteAdSuspend, but it logs only when the activity is not
     * resumed.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        SelectedImagesActivity selectedImagesActivity = this.activity;
        // Dismissed before the resumed check, so the loader is gone on both branches.
        DialogUtils.dismissDialogIfAttached(selectedImagesActivity.loadingDialog);
        // Set even when no ad is shown now. The flag stays true until case 4 of
        // SelectedImagesActions clears it.
        selectedImagesActivity.showAdOnResume = true;
        if (selectedImagesActivity.isResumed) {
            selectedImagesActivity.showInterAd("save_press");
        } else {
            AdsExtFunKt.logWithTimestamp("image_to_pdf", "process completed activity not available");
        }
        return Yg.A_2.a;
    }
}
