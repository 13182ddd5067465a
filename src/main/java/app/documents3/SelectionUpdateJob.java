/*
 * Turns a list of MyDocument into the view model's selection state. It collects the distinct
 * doc_id values and checks whether they cover every document currently listed. It then stores the
 * id set, the set's size, that flag and the raw list in selectionState with a compareAndSet loop.
 */
package app.documents3;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class SelectionUpdateJob extends SuspendLambda implements Function2 {

    public List selectedIds;
    public final DocumentBrowserViewModel viewModel;

    public SelectionUpdateJob(app.documents3.DocumentBrowserViewModel documentBrowserViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
    }

    /**
     * The value passed to invoke arrives here and is kept in selectedIds for the new instance,
     * which is how the list reaches invokeSuspend.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        SelectionUpdateJob all = new SelectionUpdateJob(this.viewModel, completion);
        all.selectedIds = (List) value;
        return all;
    }

    @Override
    public final Object invoke(Object documents, Object completion) {
        SelectionUpdateJob all = (SelectionUpdateJob) create((List) documents, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        all.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        List documents = this.selectedIds;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Iterable iterable = (Iterable) documents;
        // collectionSizeOrDefault gives the list's own size as the initial capacity, falling back
        // to 10 only for a non-collection iterable.
        ArrayList ids = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (MyDocument document : (Iterable<MyDocument>) iterable) {
            ids.add(document.getDoc_id());
        }
        // Converting to a set drops repeated ids, so a list of four documents with one id repeated
        // gives a count of 3 while the stored list still has four entries.
        Set selectedIdSet = kotlin.collections.CollectionsKt.toSet(ids);
        DocumentBrowserViewModel viewModel = this.viewModel;
        // The document count is read once before the update loop, so allSelected is not recomputed
        // if documentsState changes during a retry. For example, 3 listed documents and ids {a, b,
        // c} give true, and 0 documents with nothing selected gives false.
        int itemsSize = ((DocumentsState) viewModel.documentsState.getValue()).documents.size();
        // Everything counts as selected only when the list is non-empty and every document is picked.
        boolean allSelected = selectedIdSet.size() == itemsSize && itemsSize > 0;
        kotlinx.coroutines.flow.MutableStateFlow selectionState;
        Object value;
        // Each pass rebuilds from the current SelectionState, and the derived values passed in
        // stay the same across retries.
        do {
            selectionState = viewModel.selectionState;
            value = selectionState.getValue();
        } while (!selectionState.compareAndSet(value, SelectionState.copy$default((SelectionState) value, selectedIdSet, selectedIdSet.size(), allSelected, documents, 1)));
        return Unit.INSTANCE;
    }
}
