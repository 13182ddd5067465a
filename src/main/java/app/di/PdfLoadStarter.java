/*
 * A suspend step that starts an asynchronous load of the activity's file path and returns without
 * waiting for it. The load result goes to a PdfPasswordLoader bound to the same activity, which
 * then displays the PDF.
 */
package app.di;

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import utils.AppUtils;

public final class PdfLoadStarter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OutSidePdfViewerActivity activity;

    public PdfLoadStarter(OutSidePdfViewerActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The new instance reuses the activity, and the scope argument is not kept.
        return new PdfLoadStarter(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PdfLoadStarter) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        OutSidePdfViewerActivity activity = this.activity;
        // A null filePath becomes the text "null" here, so loadFileAsync always receives a
        // non-null name.
        String name = String.valueOf(activity.filePath);
        AppUtils.loadFileAsync(activity, name, new PdfPasswordLoader(activity, null));
        return kotlin.Unit.INSTANCE;
    }
}
