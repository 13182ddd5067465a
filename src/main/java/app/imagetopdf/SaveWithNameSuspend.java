/*
 * Coroutine body that shows a custom toast on a SelectedImagesActivity, with the newName string
 * given at construction as its text. create copies both captured values into a new instance, and
 * invoke runs it with Unit. invokeSuspend completes in one step.
 */
package app.imagetopdf;

import app.ui.AppUtils;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

public final class SaveWithNameSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Used verbatim as the toast message; no formatting is added here.
     */
    public final String newName;
    public final SelectedImagesActivity activity;

    public SaveWithNameSuspend(SelectedImagesActivity activity, String newName, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.newName = newName;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SaveWithNameSuspend(this.activity, this.newName, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveWithNameSuspend) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any toast appears.
        kotlin.ResultKt.throwOnFailure(result);
        SelectedImagesActivity context = this.activity;
        String message = this.newName;
        AppUtils.INSTANCE.showCustomToast(context, message, true);
        return kotlin.Unit.INSTANCE;
    }
}
