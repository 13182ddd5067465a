/*
 * Logs one ImageItem and then writes it to the database through the view model's getUpdatePdfInDb
 * use case, as a coroutine body that returns Unit. Its steps match UpdatePdfTask, and only the log
 * prefix, updatePdfAndAwait, differs.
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

public final class UpdatePdfAndAwaitTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageItem pdfModel;
    public final DocumentViewModel repository;

    public UpdatePdfAndAwaitTask(ImageItem imageItem, Continuation continuation2, DocumentViewModel documentViewModel) {
        super(2, continuation2);
        this.pdfModel = imageItem;
        this.repository = documentViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new UpdatePdfAndAwaitTask(this.pdfModel, continuation2, this.repository);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((UpdatePdfAndAwaitTask) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = PdfHelper.INSTANCE.getPendingFiles();
        ImageItem imageItem = this.pdfModel;
        // The item's string form is embedded in the message, and it goes through PdfHelper's error
        // logger even on this normal path.
        PdfHelper.INSTANCE.logError("updatePdfAndAwait: new file : " + imageItem);
        // Exceptions from the update are not caught and reach whatever launched this coroutine.
        this.repository.useCases.getUpdatePdfInDb().updatePdfModel(imageItem);
        return Unit.INSTANCE;
    }
}
