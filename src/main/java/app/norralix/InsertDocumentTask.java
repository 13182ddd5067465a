/*
 * Coroutine body that hands one captured MyDocument to the view model's insert-document use case
 * through saveDocument. create clones the task with the same view model and document for a new
 * continuation, and invoke builds and runs it directly with Unit.
 */
package app.norralix;

import kotlin.Unit;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


public final class InsertDocumentTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FileScanViewModel this$0;
    /**
     * The document passed unchanged to saveDocument.
     */
    public final MyDocument document;

    public InsertDocumentTask(FileScanViewModel repository, MyDocument document, Continuation continuation) {
        super(2, continuation);
        this.this$0 = repository;
        this.document = document;
    }

    @Override
    public final Continuation create(Object p1, Continuation continuation) {
        // The scope argument is dropped; only the view model and document carry over.
        return new InsertDocumentTask(this.this$0, this.document, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((InsertDocumentTask) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        CoroutineSingletons serializer = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result, so saveDocument is not reached after an error.
        kotlin.ResultKt.throwOnFailure( p1);
        // Whatever saveDocument returns is discarded; the task always finishes with Unit.
        this.this$0.getUseCases().getInsertDocInDb().saveDocument(this.document);
        return Unit.INSTANCE;
    }
}
