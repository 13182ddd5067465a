/*
 * Continuation that lets SplitPagesActivity.openPdfDocument resume after it suspends. Its mutable
 * fields carry the values kept across the suspension, and invokeSuspend records the resumed value,
 * then calls back into openPdfDocument with this same object.
 */
package app.split;

import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

// Holds the suspended state of SplitPagesActivity.openPdfDocument
public final class SplitPagesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PdfiumCore pdfiumCore;
    public PdfDocument pdfDocument;
    public Object result;
    public final SplitPagesActivity activity;
    public int flags;
    public kotlin.jvm.functions.Function2 block;

    public SplitPagesContinuation(SplitPagesActivity splitPagesActivity, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.activity = splitPagesActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is stored where openPdfDocument can read it on re-entry.
        this.result = obj;
        // Setting the sign bit of flags follows the Kotlin coroutine convention for marking a
        // resumed call, which the called function can test before reusing this object.
        this.flags |= Integer.MIN_VALUE;
        return SplitPagesActivity.openPdfDocument(this.activity, null, null, this);
    }
}
