/*
 * Legacy-viewer version of the asynchronous file load. invokeSuspend reads
 * OutPdfViewerActivity.filePath as text and passes it to AppUtils.loadFileAsync. The activity and
 * a PdfOpenSuspend go along with it, and the PdfOpenSuspend carries the activity, URI and
 * callback. Because the callback is stored as a SuspendLambda, construction only accepts Function2
 * values that are also SuspendLambda instances.
 */
package app.di;

import android.net.Uri;

import D5.AppUtils;
import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class LoadPdfDocumentLegacy extends SuspendLambda implements Function2 {
    public final OutPdfViewerActivity activity;
    public final Uri uri;
    /**
     * Kept as SuspendLambda and widened back to Function2 wherever it is handed on.
     */
    public final SuspendLambda callback;

    public LoadPdfDocumentLegacy(OutPdfViewerActivity outPdfViewerActivity, Uri uri, Function2 function2, Continuation continuation) {
        super(2, continuation);
        this.activity = outPdfViewerActivity;
        this.uri = uri;
        // A Function2 that is not a SuspendLambda throws ClassCastException here; null passes the
        // cast.
        this.callback = (SuspendLambda) function2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SuspendLambda suspendLambda = this.callback;
        // The stored callback goes back through the constructor, where the same cast is repeated.
        return new LoadPdfDocumentLegacy(this.activity, this.uri, (Function2) suspendLambda, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadPdfDocumentLegacy continuation = (LoadPdfDocumentLegacy) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result from resumption is rethrown before filePath is read.
        kotlin.ResultKt.throwOnFailure(obj);
        OutPdfViewerActivity pdfViewSupport = this.activity;
        // A null filePath becomes the text null, which is then handed to the loader as a path.
        String filePath = String.valueOf(pdfViewSupport.filePath);
        SuspendLambda suspendLambda = this.callback;
        Uri uri = this.uri;
        // PdfOpenSuspend is created with a null continuation and receives the activity, URI and
        // callback.
        AppUtils.loadFileAsync(pdfViewSupport, filePath, new PdfOpenSuspend(pdfViewSupport, uri, (Function2) suspendLambda, null));
        return Unit.INSTANCE;
    }
}
