package app.documents3;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import Yg.Unit;

import ch.Continuation;

import dh.CoroutineSingletons;

import eh.SuspendLambda;

import mh.Function2;

import wh.CoroutineScope;

/**
 * Deletes one captured document through the scanner use cases.
 */
public final class DeleteDocumentJob extends SuspendLambda implements Function2 {

    public final MyDocument document;
    public final DocumentBrowserViewModel viewModel;

    public DeleteDocumentJob(DocumentBrowserViewModel documentBrowserViewModel, MyDocument myDocument, Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
        this.document = myDocument;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeleteDocumentJob(this.viewModel, this.document, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unlike the Unit-returning jobs, this returns whatever the body returns.
        return ((DeleteDocumentJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // The use case's return value becomes the coroutine's result.
        return this.viewModel.scannerUseCases.deleteDocumentUseCase.invoke(this.document);
    }
}
