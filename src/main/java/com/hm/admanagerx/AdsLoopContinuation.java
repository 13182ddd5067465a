package com.hm.admanagerx;

import java.util.Iterator;

/**
 * Keeps the iterator and loop counter across suspensions of dispatchPendingAdCallbacks. label
 * records where to resume.
 */
public final class AdsLoopContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int I$0;
    public Iterator L$0;
    public int label;
    public Object result;

    public AdsLoopContinuation(kotlin.coroutines.Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // sign bit marks the continuation as resumed so the suspend function reuses it
        this.label |= Integer.MIN_VALUE;
        return AdsExtFunKt.dispatchPendingAdCallbacks(this);
    }
}
