/*
 * Coroutine body whose invoke hands the file list for the captured document straight back to the
 * caller, instead of the Unit that most jobs here return. It reads its use case through the
 * getters on FolderViewModel, and it does no suspension or state update of its own.
 */
package app.documents3;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Looks up one captured document's page files through the scanner use cases (the row share's list).
 */
public final class DeleteDocumentJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MyDocument document;
    public final FolderViewModel viewModel;

    public DeleteDocumentJob(FolderViewModel documentBrowserViewModel, MyDocument myDocument, Continuation continuation) {
        // The 2 is the lambda's arity, covering the scope and completion passed to invoke.
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
        this.document = myDocument;
    }

    /**
     * Each start gets its own instance carrying the same view model and document; the value
     * argument is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeleteDocumentJob(this.viewModel, this.document, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The cast makes the first argument a CoroutineScope, so any other type fails with
        // ClassCastException.
        return ((DeleteDocumentJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the lookup runs.
        kotlin.ResultKt.throwOnFailure(result);
        return this.viewModel.getScannerUseCases().getGetFileListDoc().getDocumentFiles(this.document);
    }
}
