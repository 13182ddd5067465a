/*
 * Coroutine body with the same completion steps as ProcessCompleteAdSuspend, minus its extra log
 * line. It dismisses the SelectedImagesActivity loading dialog and sets showAdOnResume. It then
 * shows the save_press interstitial if the activity is resumed, or logs that it is not.
 */
package app.imagetopdf;

import app.pdf3.DialogUtilsKt;
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;
import com.hm.admanagerx.AdsExtFunKt;

public final class ProcessCompleteSaveSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SelectedImagesActivity activity;

    public ProcessCompleteSaveSuspend(SelectedImagesActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ProcessCompleteSaveSuspend(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ProcessCompleteSaveSuspend) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        SelectedImagesActivity selectedImagesActivity = this.activity;
        DialogUtilsKt.dismissDialogIfAttached(selectedImagesActivity.loadingDialog);
        // Set in both branches before the check, so a later ad close in SelectedImagesActions case
        // 4 has a true flag to clear.
        selectedImagesActivity.showAdOnResume = true;
        // When the activity is not resumed, no ad is requested here; a timestamped log under the
        // image_to_pdf tag is the only trace.
        if (selectedImagesActivity.isResumed) {
            selectedImagesActivity.showInterAd("save_press");
        } else {
            AdsExtFunKt.logWithTimestamp("image_to_pdf", "process completed activity not available");
        }
        return kotlin.Unit.INSTANCE;
    }
}
