package app.pdfconvert;

import app.lang.Unit;

import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity;

import app.util8.ViewUtils;

import app.coroutines.Continuation2;

import app.coroutines.intrinsics.CoroutineSingletons;

import app.coroutines.jvm.SuspendLambda2;

import app.functions.Function2;

import app.coroutines.scope.CoroutineScope;

public final class PdfToImagesPrepareLambda extends SuspendLambda2 implements Function2 {
    public final PdfToImagesInternalActivity activity;

    public PdfToImagesPrepareLambda(PdfToImagesInternalActivity activity, Continuation2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new PdfToImagesPrepareLambda(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PdfToImagesPrepareLambda) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        activity.prepare();
        return Unit.INSTANCE;
    }
}
