/*
 * Coroutine body that saves a batch of pages: it snapshots documents into a MyPage array and hands
 * it to the presenter's repository in one insertPages call, without suspending.
 */
package app.pdfconvert;

import kotlin.Unit;

import app.coroutine.util.DocumentPageRepository;
import app.model.MyPage;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Arrays;

public final class PdfToImagesBatchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfViewModel presenter;
    public final ArrayList documents;

    public PdfToImagesBatchLambda(PdfViewModel presenter, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.presenter = presenter;
        this.documents = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PdfToImagesBatchLambda(presenter, documents, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped and Unit is returned.
        PdfToImagesBatchLambda batchLambda = (PdfToImagesBatchLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        batchLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before any page is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        DocumentPageRepository documentPageRepository = presenter.repository;
        // Every element must be a MyPage or toArray throws; an empty list passes a zero-length
        // array.
        MyPage[] myPageArr = (MyPage[]) documents.toArray(new MyPage[0]);
        documentPageRepository.insertPages((MyPage[]) Arrays.copyOf(myPageArr, myPageArr.length));
        return Unit.INSTANCE;
    }
}
