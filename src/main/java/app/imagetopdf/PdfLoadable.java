/*
 * Coroutine body that shows the loading dialog of an ImageToPdfResultActivity, the same dialog
 * BaseEffect dismisses. create copies the captured activity, and invoke runs a fresh instance with
 * Unit. invokeSuspend completes without suspending.
 */
package app.imagetopdf;

import android.app.Dialog;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity;

public final class PdfLoadable extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ImageToPdfResultActivity activity;

    public PdfLoadable(ImageToPdfResultActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new PdfLoadable(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PdfLoadable) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Dialog dialog = this.activity.getLoadingDialog();
        // If getLoadingDialog gives null, nothing is shown and the body still returns Unit
        // normally.
        if (dialog != null) {
            dialog.show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
