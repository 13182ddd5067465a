/*
 * Coroutine body that closes the loading dialog held by a SelectedImagesActivity, read from the
 * activity's loadingDialog field rather than through a getter. create carries the captured
 * activity into a new instance, and invoke creates one and runs invokeSuspend with Unit. The work
 * completes in a single step with no suspension point.
 */
package app.imagetopdf;

import app.pdf3.DialogUtilsKt;
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

public final class DismissLoaderSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SelectedImagesActivity activity;

    public DismissLoaderSuspend(SelectedImagesActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new DismissLoaderSuspend(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DismissLoaderSuspend) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the dialog is touched.
        kotlin.ResultKt.throwOnFailure(result);
        DialogUtilsKt.dismissDialogIfAttached(this.activity.loadingDialog);
        return kotlin.Unit.INSTANCE;
    }
}
