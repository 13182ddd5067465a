/*
 * Coroutine step that receives an int and stores it as the first field of a new PdfCountsState in
 * the view model's pageCountsState, keeping the current devicePdfCount as the second field. create
 * unboxes the Number argument into I$0, and invokeSuspend reads it back before looping. Nothing
 * suspends, and the step returns Unit.INSTANCE.
 */
package app.pdf5;

import app.documents4.PdfCountsState;

public final class UpdateSortColumnCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public int I$0;
    public final HomeViewModel this$0;

    public UpdateSortColumnCoroutine(HomeViewModel homeViewModel, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        UpdateSortColumnCoroutine coroutineSortKt = new UpdateSortColumnCoroutine(this.this$0, continuation2);
        // invoke boxes the value with Integer.valueOf and this line unboxes it. Any Number is
        // accepted, and intValue truncates non-integers, so 3.9 becomes 3.
        coroutineSortKt.I$0 = ((Number) obj).intValue();
        return coroutineSortKt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateSortColumnCoroutine) create(Integer.valueOf(((Number) obj).intValue()), (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int sortColumn = this.I$0;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.flow.MutableStateFlow pageCountsState = this.this$0.getPageCountsState();
        Object value;
        int sortOrder;
        // Sort order comes from a fresh read on each pass. The loop repeats until compareAndSet accepts the
        // new state built from that read.
        do {
            value = pageCountsState.getValue();
            // The value carried over is the current devicePdfCount, placed unchanged in the second
            // constructor slot.
            sortOrder = ((PdfCountsState) value).devicePdfCount;
        } while (!pageCountsState.compareAndSet(value, new PdfCountsState(sortColumn, sortOrder)));
        return kotlin.Unit.INSTANCE;
    }
}
