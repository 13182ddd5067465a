/*
 * Coroutine body that sets the status view's text from string resource 2131952237 with an empty
 * format argument, leaves the progress dialog alone and completes without suspending.
 */
package app.pdfconvert;

import kotlin.Unit;

import android.widget.TextView;

import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PdfToImagesStatusTextLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextView statusView;
    public final PdfToImagesInternalActivity activity;

    public PdfToImagesStatusTextLambda(TextView textView, PdfToImagesInternalActivity activity, Continuation continuation) {
        super(2, continuation);
        this.statusView = textView;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The fresh instance keeps the same view and activity; only the continuation changes.
        return new PdfToImagesStatusTextLambda(statusView, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped and Unit is returned.
        PdfToImagesStatusTextLambda statusTextLambda = (PdfToImagesStatusTextLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        statusTextLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        TextView textView = statusView;
        // A null view is skipped and the lambda still completes with Unit.
        if (textView != null) {
            textView.setText(activity.getString(2131952237, ""));
        }
        return Unit.INSTANCE;
    }
}
