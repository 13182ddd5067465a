/*
 * Two-argument suspend lambda that packages a document with its type and two flags into a
 * SignWatermarkResult and hands it to callback, unless the activity is already going away. create
 * copies every captured value into a new instance, and invoke runs that instance's body at once.
 */
package app.pdf3;

import android.app.Activity;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

public final class ShowDocumentContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Captured variables from enclosing scope
    public final LocalizationActivity activity;
    public final kotlin.jvm.functions.Function1 callback;
    public final MyDocument document;
    public final String docType;
    public final boolean fromCamera;
    public final String extractText;

    /**
     * Parameter order differs from field order, and extractText is a String while fromCamera is a
     * boolean; both are passed through unchanged.
     */
    public ShowDocumentContinuation(LocalizationActivity activity, kotlin.jvm.functions.Function1 callback, MyDocument document, String docType, boolean fromCamera, String extractText, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.callback = callback;
        this.document = document;
        this.docType = docType;
        this.fromCamera = fromCamera;
        this.extractText = extractText;
    }

    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        final MyDocument _document = this.document;
        final String _docType = this.docType;
        final boolean _fromCamera = this.fromCamera;
        final String _extractText = this.extractText;
        final LocalizationActivity _activity = this.activity;
        final kotlin.jvm.functions.Function1 _callback = this.callback;

        return new ShowDocumentContinuation(_activity, _callback, _document, _docType, _fromCamera, _extractText, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // The scope is cast and then ignored, and the body's return value is dropped in favour of
        // Unit.
        ShowDocumentContinuation documentContinuation = (ShowDocumentContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        documentContinuation.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);

        final Activity activity = this.activity;
        // A finishing or destroyed activity gets no callback, so nothing is delivered to a screen
        // that can no longer show it; the lambda still completes with Unit.
        if (activity.isFinishing() || activity.isDestroyed()) return kotlin.Unit.INSTANCE;

        // The result bundles the four captured values in the order document, docType, fromCamera,
        // extractText.
        SignWatermarkResult result = new SignWatermarkResult(document, docType, fromCamera, extractText);

        // callback is called without a null check and receives exactly one result per run.
        callback.invoke(result);

        return kotlin.Unit.INSTANCE;
    }
}
