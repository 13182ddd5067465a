/*
 * Continuation object for the activity's suspending loadPagesForDocument: on resume it stores the
 * delivered result, sets the top bit of flags, and calls that method again with itself.
 */
package viewer;

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewerContinuation extends ContinuationImpl {
    public InternalViewerActivity lastActivity;
    public final InternalViewerActivity activity;
    public Object result;
    public int flags;

    public ViewerContinuation(InternalViewerActivity internalViewerActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = internalViewerActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of flags as
        // they were.
        this.flags |= Integer.MIN_VALUE;
        return InternalViewerActivity.loadPagesForDocument(this.activity, this);
    }
}
