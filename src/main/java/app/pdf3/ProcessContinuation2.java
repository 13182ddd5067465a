/*
 * Holds the resume state for CroppingHelper.loadBitmapWithDimensionCheck, with count and pageIndex
 * kept beside the last result and the label.
 */
package app.pdf3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation2 extends ContinuationImpl {
    public int count;
    public int pageIndex;
    public final CroppingHelper owner;
    public Object result;
    public int label;

    public ProcessContinuation2(CroppingHelper croppingHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = croppingHelper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the continuation as resumed before re-entering the suspend function.
        this.label = label | Integer.MIN_VALUE;
        // Re-enters with null and zero placeholder arguments and passes itself as the
        // continuation.
        return owner.loadBitmapWithDimensionCheck(null, null, 0, 0, null, this);
    }
}
