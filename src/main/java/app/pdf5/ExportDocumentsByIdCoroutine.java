/*
 * Coroutine body that passes a captured list to HomeViewModel.sortDocuments and returns that
 * call's result as its own. create ignores its first argument and wraps the same view model and
 * list in a new instance, so every run works on the list given at construction. invoke only casts
 * the CoroutineScope it receives. With no suspension point, the result is produced in one pass.
 */
package app.pdf5;

import java.util.List;

public final class ExportDocumentsByIdCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List $documents;
    public final HomeViewModel this$0;

    public ExportDocumentsByIdCoroutine(HomeViewModel homeViewModel, List list, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
        this.$documents = list;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        return new ExportDocumentsByIdCoroutine(this.this$0, this.$documents, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExportDocumentsByIdCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        return this.this$0.sortDocuments(this.$documents);
    }
}
