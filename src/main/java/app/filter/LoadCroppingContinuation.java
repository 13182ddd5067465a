/*
 * Continuation for FilterFragment.applyFilterToModel that holds, between calls, the resume result,
 * the flags, a saved CroppingModel, two counters and a Context.
 */
package app.filter;

import android.content.Context;

import com.syneza.cam.scanner.free.model.CroppingModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadCroppingContinuation extends ContinuationImpl {
    public Object result;
    public int resumeFlags;
    public CroppingModel croppingModel;
    public int savedIndex;
    public int savedCount;
    public Context context;
    public final FilterFragment fragment;

    public LoadCroppingContinuation(FilterFragment filterFragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = filterFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of resumeFlags and keeps the resume value in result, then calls
        // applyFilterToModel again with this object, null and 0.
        this.resumeFlags |= Integer.MIN_VALUE;
        return FilterFragment.applyFilterToModel(this.fragment, null, 0, this);
    }
}
