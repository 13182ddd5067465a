/*
 * Continuation for CroppingFragment.syncCroppingModels that keeps its resume result and its flags.
 */
package app.filter;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShowDialogContinuation extends ContinuationImpl {
    public Object result;
    public int resumeFlags;
    public final CroppingFragment fragment;

    public ShowDialogContinuation(CroppingFragment croppingFragment, ContinuationImpl continuation2) {
        super(continuation2);
        this.fragment = croppingFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of resumeFlags and saves the result, then calls syncCroppingModels
        // again with null and this object.
        this.resumeFlags |= Integer.MIN_VALUE;
        return CroppingFragment.syncCroppingModels(this.fragment, null, this);
    }
}
