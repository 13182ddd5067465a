/*
 * Coroutine step that takes an int and stores it as the second field of a new PdfCountsState in
 * pageCountsState, keeping the current sortColumn as the first. The int travels from invoke as a
 * boxed Integer, create unboxes it into I$0, and invokeSuspend reads it before building the new
 * state. No call suspends; the result is Unit.INSTANCE.
 */
package app.pdf5;

import app.documents4.PdfCountsState;

public final class UpdateSortOrderCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public int I$0;
    public final HomeViewModel this$0;

    public UpdateSortOrderCoroutine(HomeViewModel homeViewModel, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        UpdateSortOrderCoroutine coroutineSortKt = new UpdateSortOrderCoroutine(this.this$0, continuation2);
        coroutineSortKt.I$0 = ((Number) obj).intValue();
        return coroutineSortKt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateSortOrderCoroutine) create(Integer.valueOf(((Number) obj).intValue()), (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int sortOrder = this.I$0;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.flow.MutableStateFlow pageCountsState = this.this$0.pageCountsState;
        Object value;
        int sortColumn;
        // Each pass rereads pageCountsState and takes its sortColumn, so the state built on the
        // final pass carries the sortColumn seen at that read. The loop ends once g returns true.
        do {
            value = pageCountsState.getValue();
            sortColumn = ((PdfCountsState) value).sortColumn;
        } while (!pageCountsState.g(value, new PdfCountsState(sortColumn, sortOrder)));
        return kotlin.Unit.INSTANCE;
    }
}
