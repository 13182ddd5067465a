/*
 * A coroutine body that passes the captured document to restoreDocumentUseCase on the captured
 * view model and returns that call's result as its own. It never suspends, so one invoke runs the
 * use case to completion and returns.
 */
package app.documents3;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ArchiveDocumentJob extends SuspendLambda implements Function2 {

    public final MyDocument document;
    public final DocumentBrowserViewModel viewModel;

    public ArchiveDocumentJob(DocumentBrowserViewModel documentBrowserViewModel, MyDocument myDocument, Continuation continuation) {
        // The 2 is the lambda's arity, matching the scope and completion arguments of invoke.
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
        this.document = myDocument;
    }

    /**
     * Builds a new instance for each start with the same view model and document, so instances can
     * be reused without shared mutable state; value is ignored.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ArchiveDocumentJob(this.viewModel, this.document, completion);
    }

    /**
     * Returns invokeSuspend's result unchanged, so the caller receives what the use case returned
     * rather than Unit.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ArchiveDocumentJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows here if the coroutine was resumed with a failure, so the use case is not called
        // then.
        kotlin.ResultKt.throwOnFailure(result);
        return this.viewModel.scannerUseCases.restoreDocumentUseCase.invoke(this.document);
    }
}
