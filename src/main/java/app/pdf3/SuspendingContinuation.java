/*
 * Continuation object for PdfUtils.insertPdfFileSuspend that keeps a resume label and a result.
 */
package app.pdf3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public SuspendingContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Sets the top bit of label, then re-enters insertPdfFileSuspend with this continuation
        // and null arguments.
        this.label |= 0x80000000;
        return PdfUtils.insertPdfFileSuspend(null, null, null, null, this);
    }
}
