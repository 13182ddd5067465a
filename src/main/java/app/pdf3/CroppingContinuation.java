/*
 * Continuation object for the suspend function CroppingHelper.processCropping. It saves that
 * function's local state across a suspension: the context, model and file, a resume label in
 * state, and the last result. When the coroutine resumes, invokeSuspend stores the result, flags
 * state and calls processCropping again with this object, so the function can pick up where it
 * left off.
 */
package app.pdf3;

import android.content.Context;

import com.syneza.cam.scanner.free.model.CroppingModel;

import java.io.File;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CroppingContinuation extends ContinuationImpl {
    public Object result;
    public Context context;
    /**
     * Holds the resume label. invokeSuspend sets the sign bit, so the label stays in the lower
     * bits.
     */
    public int state;
    public CroppingModel model;
    public File file;
    public final CroppingHelper owner;

    public CroppingContinuation(CroppingHelper croppingHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = croppingHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption before re-entering the suspend function
        this.state |= Integer.MIN_VALUE;
        // Returns whatever processCropping returns, which is either a final value or another
        // suspension marker.
        return this.owner.processCropping(null, null, 0, 0, null, null, this);
    }
}
