/*
 * Coroutine body that starts an asynchronous file load for the outside viewer. It reads the
 * activity's filePath and calls AppUtils.loadFileAsync with the activity, that path and an
 * ActivityCoroutine. The ActivityCoroutine carries the activity, the URI and the callback given at
 * construction. create copies all three captured values onto a new instance, and invoke runs that
 * instance to completion at once, since the body has no suspension point.
 */
package app.di;

import android.net.Uri;

import utils.AppUtils;
import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class LoadPdfDocument extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutSidePdfViewerActivity activity;
    public final Uri uri;
    /**
     * Function2 passed along inside the ActivityCoroutine; this class never calls it itself.
     */
    public final Function2 callback;

    public LoadPdfDocument(OutSidePdfViewerActivity outSidePdfViewerActivity, Uri uri, Function2 function2, Continuation continuation) {
        super(2, continuation);
        this.activity = outSidePdfViewerActivity;
        this.uri = uri;
        this.callback = function2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Function2 suspendLambda = this.callback;
        // The field already has type Function2, so the cast changes nothing, and the scope
        // argument is discarded.
        return new LoadPdfDocument(this.activity, this.uri, (Function2) suspendLambda, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadPdfDocument continuation = (LoadPdfDocument) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the load is started.
        kotlin.ResultKt.throwOnFailure(obj);
        OutSidePdfViewerActivity pdfViewSupport = this.activity;
        // String.valueOf turns the field into text, so a null reference is passed on as the text
        // null instead of throwing here.
        String filePath = String.valueOf(pdfViewSupport.filePath);
        Function2 suspendLambda = this.callback;
        Uri uri = this.uri;
        // The ActivityCoroutine is built with a null continuation and given to loadFileAsync as a
        // Function2, together with the activity and path text.
        AppUtils.loadFileAsync(pdfViewSupport, filePath, (Function2) new ActivityCoroutine(pdfViewSupport, uri, suspendLambda, null));
        return Unit.INSTANCE;
    }
}
