package app.pdfconvert;

import app.lang.Unit;

import app.coroutine.util.DocumentPageRepository;
import app.model.MyPage;

import app.util8.ViewUtils;

import app.coroutines.Continuation2;

import app.coroutines.intrinsics.CoroutineSingletons;

import app.coroutines.jvm.SuspendLambda2;

import app.functions.Function2;

import app.coroutines.scope.CoroutineScope;

import java.util.ArrayList;
import java.util.Arrays;

public final class PdfToImagesBatchLambda extends SuspendLambda2 implements Function2 {
    public final PdfViewModel presenter;
    public final ArrayList documents;

    public PdfToImagesBatchLambda(PdfViewModel presenter, ArrayList arrayList, Continuation2 continuation) {
        super(2, continuation);
        this.presenter = presenter;
        this.documents = arrayList;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new PdfToImagesBatchLambda(presenter, documents, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PdfToImagesBatchLambda batchLambda = (PdfToImagesBatchLambda) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        batchLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        DocumentPageRepository documentPageRepository = presenter.repository;
        MyPage[] myPageArr = (MyPage[]) documents.toArray(new MyPage[0]);
        documentPageRepository.insertPages((MyPage[]) Arrays.copyOf(myPageArr, myPageArr.length));
        return Unit.INSTANCE;
    }
}
