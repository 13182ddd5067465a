/*
 * Coroutine body that deletes one captured MyDocument through the delete use case reached from the
 * view model's scanner use cases. The scope passed to invoke is only cast and then dropped. create
 * copies the view model and document into a new instance, and invokeSuspend makes the single call
 * and returns Unit.INSTANCE. There is no suspension point, so any exception from deleteDocument
 * propagates out of invokeSuspend unchanged.
 */
package app.pdf5;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

public final class DeleteDocumentCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MyDocument $document;
    public final HomeViewModel this$0;

    public DeleteDocumentCoroutine(HomeViewModel homeViewModel, MyDocument myDocument, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
        this.$document = myDocument;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        return new DeleteDocumentCoroutine(this.this$0, this.$document, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteDocumentCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        this.this$0.getScannerUseCases().getDelDocInDb().deleteDocument(this.$document);
        return kotlin.Unit.INSTANCE;
    }
}
