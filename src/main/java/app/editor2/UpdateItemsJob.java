/*
 * A coroutine body that inserts a batch of pages through the view model's page-insert use case.
 * The list captured at build time is turned into a MyPage array, and a copy of that array is
 * handed to the uploader in one call. It never suspends, and a failed resume value is rethrown
 * before any work.
 */
package app.editor2;

import app.document.usecase.DocumentUploader;
import app.model.MyPage;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Arrays;

public final class UpdateItemsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorViewModel2 viewModel;
    /**
     * Raw list whose elements are expected to be MyPage.
     */
    public final ArrayList items;
    public UpdateItemsJob(final EditorViewModel2 viewModel, final ArrayList keyValues, final Continuation index) {
        super(2, index);
        this.viewModel = viewModel; this.items = keyValues;
    }

    @Override
    public final Continuation create(final Object value, final Continuation index) {
        return new UpdateItemsJob(viewModel, items, index);
    }

    @Override
    public final Object invoke(final Object value, final Object index) {
        return ((UpdateItemsJob)create((CoroutineScope)value, (Continuation)index)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        DocumentUploader uploader = viewModel.useCases.getInsertPagesInDb();
        final MyPage[] elements = new MyPage[0];
        // A zero-length array makes toArray allocate a new MyPage array of the list's size. Any
        // element that is not a MyPage throws ArrayStoreException here.
        final MyPage[] pages = (MyPage[]) items.toArray(elements);
        // A separate copy of the array is passed, so the uploader never holds the array built just
        // above.
        uploader.invoke(Arrays.copyOf(pages, pages.length));
        return Unit.INSTANCE;
    }
}
