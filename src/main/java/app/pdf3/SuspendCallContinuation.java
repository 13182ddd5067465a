/*
 * Holds the resume state for ImageFilterHelper.generateThumbnails: the label and the last result,
 * with the helper kept as owner.
 */
package app.pdf3;

import app.ads2.ImageFilterHelper;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public int label;
    public final ImageFilterHelper owner;
    public Object result;

    public SuspendCallContinuation(ImageFilterHelper helper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the continuation as resumed before re-entering the suspend function.
        this.label = label | Integer.MIN_VALUE;
        // Re-enters generateThumbnails with a null first argument and itself as the continuation.
        return owner.generateThumbnails(null, this);
    }
}
