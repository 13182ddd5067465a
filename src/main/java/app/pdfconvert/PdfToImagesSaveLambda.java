/*
 * Coroutine body that writes one MyDocument back through the presenter's repository via
 * updateDocument, without suspending.
 */
package app.pdfconvert;

import kotlin.Unit;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PdfToImagesSaveLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfViewModel presenter;
    public final MyDocument document;

    public PdfToImagesSaveLambda(PdfViewModel presenter, MyDocument myDocument, Continuation continuation) {
        super(2, continuation);
        this.presenter = presenter;
        this.document = myDocument;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run copies presenter and document into a fresh instance tied to the new
        // continuation.
        return new PdfToImagesSaveLambda(presenter, document, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Whatever invokeSuspend returns is discarded and Unit is returned.
        PdfToImagesSaveLambda saveLambda = (PdfToImagesSaveLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumed result is rethrown, so the update runs only on success; exceptions from
        // updateDocument reach the caller.
        kotlin.ResultKt.throwOnFailure(obj);
        presenter.repository.updateDocument(document);
        return Unit.INSTANCE;
    }
}
