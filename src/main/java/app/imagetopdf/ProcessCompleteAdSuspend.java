package app.imagetopdf;

import app.pdf3.DialogUtils;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;
import com.hm.admanagerx.AdsExtFunKt;

public final class ProcessCompleteAdSuspend extends eh.j_2 implements mh.n {
    public final SelectedImagesActivity activity;

    public ProcessCompleteAdSuspend(SelectedImagesActivity activity, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new ProcessCompleteAdSuspend(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ProcessCompleteAdSuspend) create(coroutineScope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    /**
     * Runs when processing ends. It hides the loader, then shows the save interstitial only if the
     * activity is resumed.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        SelectedImagesActivity selectedImagesActivity = this.activity;
        DialogUtils.dismissDialogIfAttached(selectedImagesActivity.loadingDialog);
        // Set on both branches. Case 4 of SelectedImagesActions clears it when the ad closes, then
        // opens the result screen.
        selectedImagesActivity.showAdOnResume = true;
        if (selectedImagesActivity.isResumed) {
            AdsExtFunKt.logWithTimestamp("image_to_pdf", "showing ad when process complete");
            selectedImagesActivity.showInterAd("save_press");
        } else {
            AdsExtFunKt.logWithTimestamp("image_to_pdf", "process completed activity not available");
        }
        return Yg.A_2.a;
    }
}
