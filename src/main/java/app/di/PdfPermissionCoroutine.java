/*
 * A suspend step driven by a Boolean. True launches OutSidePdfFileCoroutine on the IO dispatcher
 * in the activity's lifecycle scope; false sets the ImageItem's passwordProtected to 1 and removes
 * the item from FileScanViewModel. The Boolean passes from create into the visible field because
 * invokeSuspend sees only the result.
 */
package app.di;

import app.model.ImageItem;
import app.norralix.FileScanViewModel;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;

public final class PdfPermissionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Written by create from the Boolean argument. It stays false for an instance built directly,
     * which then takes the removal branch.
     */
    public boolean visible;
    public final OutSidePdfViewerActivity activity;
    public final ImageItem pathHolder;

    public PdfPermissionCoroutine(OutSidePdfViewerActivity activity, ImageItem pathHolder, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.pathHolder = pathHolder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        PdfPermissionCoroutine coroutine = new PdfPermissionCoroutine(this.activity, this.pathHolder, completion);
        coroutine.visible = ((Boolean) value).booleanValue();
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ((Boolean) value).booleanValue();
        // Unboxing first makes a null or non-Boolean argument fail before create runs.
        return ((PdfPermissionCoroutine) create((Boolean) value, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean visible = this.visible;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ImageItem pathHolder = this.pathHolder;
        OutSidePdfViewerActivity activity = this.activity;
        if (visible) {
            // The launched job belongs to the activity's lifecycle scope, so it is cancelled when
            // that lifecycle is destroyed. This step returns without waiting for the job.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new OutSidePdfFileCoroutine(activity, pathHolder, null));
        } else {
            // The flag is set before removal, so the item already carries passwordProtected = 1
            // when the view model receives it.
            pathHolder.passwordProtected = 1;
            ((FileScanViewModel) activity.getViewModelLazy().getValue()).remove(pathHolder);
        }
        return kotlin.Unit.INSTANCE;
    }
}
