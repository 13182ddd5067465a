/*
 * Coroutine body that attaches the outside viewer to the pdfState LiveData of its view model. The
 * activity serves both as lifecycle owner and, with the URI, as input to an ActionDispatcher
 * wrapped in a FunctionObserver2. invoke makes a fresh copy through create and runs it at once;
 * nothing suspends and Unit is returned.
 */
package app.di;

import android.net.Uri;

import app.merge.ui.FunctionObserver2;
import app.reader.ActionDispatcher;
import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ObservePdfLiveData extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutSidePdfViewerActivity activity;
    public final Uri uri;

    public ObservePdfLiveData(OutSidePdfViewerActivity outSidePdfViewerActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = outSidePdfViewerActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ObservePdfLiveData(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ObservePdfLiveData continuation = (ObservePdfLiveData) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        PdfViewerBaseActivity pdfViewSupport = this.activity;
        // observe only works on the main thread, so the coroutine must be started on it.
        androidx.lifecycle.LiveData annotationStateChange = pdfViewSupport.getViewModel().pdfState;
        // Uses dispatcher code 9 and observer code 4, where the legacy viewer uses 8 and 3.
        ActionDispatcher pdfDocumentRenderer = new ActionDispatcher(9, pdfViewSupport, this.uri);
        // Lifecycle-bound: LiveData drops this observer when the activity is destroyed, and each
        // run of the coroutine adds one more observer.
        annotationStateChange.observe(pdfViewSupport, new FunctionObserver2((kotlin.jvm.functions.Function1) pdfDocumentRenderer, 4));
        return Unit.INSTANCE;
    }
}
