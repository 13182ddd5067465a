/*
 * Saved state for a suspended run of BrowseViewModel.moveDocuments. documents, folderId, iterator
 * and index keep its loop position across suspensions, result receives the resumed value, and
 * labelBits records the step it reached.
 */
package app.documents3;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetDocumentsContinuation extends ContinuationImpl {

    public List documents;
    public String folderId;
    public Iterator iterator;
    public int index;
    public Object result;
    public int labelBits;
    public final BrowseViewModel repository;

    public GetDocumentsContinuation(app.documents3.BrowseViewModel browseViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.repository = browseViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resume by the Kotlin coroutine convention, so moveDocuments reads
        // its state from this object instead of taking the null argument.
        this.labelBits |= Integer.MIN_VALUE;
        return BrowseViewModel.moveDocuments(this.repository, null, this);
    }
}
