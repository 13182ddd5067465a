package app.pdfconvert;

import app.lang.Unit;

import android.widget.TextView;

import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity;

import app.util8.ViewUtils;

import app.coroutines.Continuation2;

import app.coroutines.intrinsics.CoroutineSingletons;

import app.coroutines.jvm.SuspendLambda2;

import app.functions.Function2;

import app.coroutines.scope.CoroutineScope;

public final class PdfToImagesStatusTextLambda extends SuspendLambda2 implements Function2 {
    public final TextView statusView;
    public final PdfToImagesInternalActivity activity;

    public PdfToImagesStatusTextLambda(TextView textView, PdfToImagesInternalActivity activity, Continuation2 continuation) {
        super(2, continuation);
        this.statusView = textView;
        this.activity = activity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new PdfToImagesStatusTextLambda(statusView, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PdfToImagesStatusTextLambda statusTextLambda = (PdfToImagesStatusTextLambda) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        statusTextLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        TextView textView = statusView;
        if (textView != null) {
            textView.setText(activity.getString(2131952237, ""));
        }
        return Unit.INSTANCE;
    }
}
