/*
 * Holds the suspended state of CroppingAdapter.awaitPendingRotationPersists: an iterator, an int,
 * the last result and the step label. Each resumption records the result, flags the label and
 * calls the method again with this continuation.
 */
package app.cropping;

import java.util.Iterator;

public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Iterator L$0;
    public int I$0;
    public Object result;
    public int label;
    public final CroppingAdapter this$0;
    public ResumeContinuation(CroppingAdapter harvest, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = harvest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.this$0.awaitPendingRotationPersists(this);
    }
}
