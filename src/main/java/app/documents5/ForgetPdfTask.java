/*
 * Writes one ImageItem back to the database through the view model's getUpdatePdfInDb use case, as
 * a coroutine body that returns Unit. create rebuilds the task with the same item and view model
 * for each new continuation, and invoke runs it at once.
 */
package app.documents5;

import app.model.ImageItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ForgetPdfTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentViewModel repository;
    public final ImageItem pdfModel;

    /**
     * Parameter order is item, continuation, view model, and create must keep that order when it
     * rebuilds the task.
     */
    public ForgetPdfTask(ImageItem imageItem, Continuation continuation2, DocumentViewModel documentViewModel) {
        super(2, continuation2);
        this.repository = documentViewModel;
        this.pdfModel = imageItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        DocumentViewModel documentViewModel = this.repository;
        return new ForgetPdfTask(this.pdfModel, continuation2, documentViewModel);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((ForgetPdfTask) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Errors from the update are not caught here and reach the coroutine that launched this
        // task.
        this.repository.useCases.getUpdatePdfInDb().updatePdfModel(this.pdfModel);
        return Unit.INSTANCE;
    }
}
