/*
 * Coroutine body that closes the loading dialog of an ImageToPdfResultActivity. The activity is
 * captured at construction, and create copies it into a fresh instance for each run. invoke builds
 * that instance and drives invokeSuspend once with Unit, and the body finishes without suspending.
 */
package app.imagetopdf;

import app.pdf3.DialogUtilsKt;
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity;

public final class BaseEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ImageToPdfResultActivity activity;

    public BaseEffect(ImageToPdfResultActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new BaseEffect(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((BaseEffect) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, it is rethrown here and the dialog is left
        // alone.
        kotlin.ResultKt.throwOnFailure(result);
        DialogUtilsKt.dismissDialogIfAttached(this.activity.getLoadingDialog());
        return kotlin.Unit.INSTANCE;
    }
}
