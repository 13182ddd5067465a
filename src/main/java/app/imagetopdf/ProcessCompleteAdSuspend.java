/*
 * Coroutine body for a completed process: it closes the SelectedImagesActivity loading dialog and
 * sets showAdOnResume. If the activity is resumed, it logs and shows the save_press interstitial
 * at once; otherwise it only logs. SelectedImagesActions case 4 clears the flag again when the ad
 * closes.
 */
package app.imagetopdf;

import app.pdf3.DialogUtilsKt;
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;
import com.hm.admanagerx.AdsExtFunKt;

public final class ProcessCompleteAdSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SelectedImagesActivity activity;

    public ProcessCompleteAdSuspend(SelectedImagesActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ProcessCompleteAdSuspend(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ProcessCompleteAdSuspend) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        SelectedImagesActivity selectedImagesActivity = this.activity;
        DialogUtilsKt.dismissDialogIfAttached(selectedImagesActivity.loadingDialog);
        // Set before the resumed check, so it is true in both branches, including when no ad is
        // shown now.
        selectedImagesActivity.showAdOnResume = true;
        // isResumed is read from the field at this moment. The only difference from
        // ProcessCompleteSaveSuspend is this branch's extra timestamped log line.
        if (selectedImagesActivity.isResumed) {
            AdsExtFunKt.logWithTimestamp("image_to_pdf", "showing ad when process complete");
            selectedImagesActivity.showInterAd("save_press");
        } else {
            AdsExtFunKt.logWithTimestamp("image_to_pdf", "process completed activity not available");
        }
        return kotlin.Unit.INSTANCE;
    }
}
