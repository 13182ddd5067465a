/*
 * Coroutine body that subscribes the legacy viewer to the pdfState LiveData of its view model.
 * Each run registers a new FunctionObserver2 wrapping an ActionDispatcher built from the activity
 * and URI. The activity is the lifecycle owner, so LiveData stops delivering to that observer once
 * the activity is destroyed. The body never suspends; invoke creates a fresh instance and runs it
 * through.
 */
package app.di;

import android.net.Uri;

import app.merge.ui.FunctionObserver2;
import app.reader.ActionDispatcher;
import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ObserveLegacyPdfLiveData extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutPdfViewerActivity activity;
    public final Uri uri;

    public ObserveLegacyPdfLiveData(OutPdfViewerActivity outPdfViewerActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = outPdfViewerActivity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ObserveLegacyPdfLiveData(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ObserveLegacyPdfLiveData continuation = (ObserveLegacyPdfLiveData) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        PdfViewerBaseActivity pdfViewSupport = this.activity;
        // LiveData.observe must be called on the main thread, so this coroutine has to run there,
        // or observe throws IllegalStateException.
        androidx.lifecycle.LiveData annotationStateChange = pdfViewSupport.getViewModel().pdfState;
        // Dispatcher code 8 here, with observer code 3 below, differs from the 9 and 4 used for
        // the outside viewer.
        ActionDispatcher pdfDocumentRenderer = new ActionDispatcher(8, pdfViewSupport, this.uri);
        // A new observer instance is made on every run, so starting this coroutine twice delivers
        // each pdfState value to two observers.
        annotationStateChange.observe(pdfViewSupport, new FunctionObserver2((kotlin.jvm.functions.Function1) pdfDocumentRenderer, 3));
        return Unit.INSTANCE;
    }
}
