package app.pdfconvert;

import app.lang.Unit;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import app.util8.ViewUtils;

import app.coroutines.Continuation2;

import app.coroutines.intrinsics.CoroutineSingletons;

import app.coroutines.jvm.SuspendLambda2;

import app.functions.Function2;

import app.coroutines.scope.CoroutineScope;

public final class PdfToImagesSaveLambda extends SuspendLambda2 implements Function2 {
    public final PdfViewModel presenter;
    public final MyDocument document;

    public PdfToImagesSaveLambda(PdfViewModel presenter, MyDocument myDocument, Continuation2 continuation) {
        super(2, continuation);
        this.presenter = presenter;
        this.document = myDocument;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new PdfToImagesSaveLambda(presenter, document, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PdfToImagesSaveLambda saveLambda = (PdfToImagesSaveLambda) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        saveLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        presenter.repository.updateDocument(document);
        return Unit.INSTANCE;
    }
}
