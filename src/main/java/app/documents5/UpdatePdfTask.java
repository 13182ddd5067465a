/*
 * Logs and then persists one ImageItem through the view model's getUpdatePdfInDb use case, as a
 * coroutine body that returns Unit. create rebuilds the task with the same item and view model for
 * each new continuation, and invoke runs that copy at once.
 */
package app.documents5;

import app.model.ImageItem;
import app.pdf3.PdfHelper;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdatePdfTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageItem pdfModel;
    public final DocumentViewModel repository;

    public UpdatePdfTask(ImageItem imageItem, Continuation continuation2, DocumentViewModel documentViewModel) {
        super(2, continuation2);
        this.pdfModel = imageItem;
        this.repository = documentViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new UpdatePdfTask(this.pdfModel, continuation2, this.repository);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((UpdatePdfTask) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = PdfHelper.INSTANCE.getPendingFiles();
        ImageItem imageItem = this.pdfModel;
        // The updatePdf prefix is what separates these log lines from those written by
        // UpdatePdfAndAwaitTask.
        PdfHelper.INSTANCE.logError("updatePdf: new file : " + imageItem);
        // create hands the same item reference to each rebuilt task, so the item's fields as they
        // stand when this line runs are what get written.
        this.repository.useCases.getUpdatePdfInDb().updatePdfModel(imageItem);
        return Unit.INSTANCE;
    }
}
