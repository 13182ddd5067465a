/*
 * Deletes one stored document record as a coroutine body and logs the outcome instead of letting a
 * failure escape. create builds a fresh task with the same view model and document and keeps the
 * scope argument. invoke chains create with invokeSuspend. invokeSuspend calls the delete use case
 * once and wraps any Throwable into a Result failure. On success it writes a debug line with the
 * document title; on failure it passes the exception to the error log.
 */
package app.documents5;

import app.logging.Logger3;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteDocumentTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final DocumentViewModel repository;
    public final MyDocument document;

    public DeleteDocumentTask(DocumentViewModel documentViewModel, MyDocument myDocument, Continuation continuation2) {
        super(2, continuation2);
        this.repository = documentViewModel;
        this.document = myDocument;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        DeleteDocumentTask deleteDocumentTask = new DeleteDocumentTask(this.repository, this.document, continuation2);
        deleteDocumentTask.scope = obj;
        return deleteDocumentTask;
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((DeleteDocumentTask) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        // Rethrows if the resume value is itself a failure, so the delete is never attempted for a
        // failed resumption.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Any Throwable from the delete, unchecked ones included, becomes a failure value here, so
        // the method always ends by returning Unit.
        try {
            this.repository.useCases.getDelDocInDb().deleteDocument(this.document);
            result = unit;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        boolean z = result instanceof Result.Failure;
        if (!z) {
            Logger3.logger.d(this.document.getDoc_title() + " deleted successfully!");
        }
        // Only the failure branch yields an exception, so exactly one of the two log calls runs
        // per delete.
        Throwable exceptionOrNull = z ? ((Result.Failure) result).exception : null;
        if (exceptionOrNull != null) {
            Logger3.logger.e(exceptionOrNull);
        }
        return unit;
    }
}
