/*
 * Coroutine body that renders the thumbnail of one page of an open PDF for SplitPagesActivity, at
 * exactly the index it was built with. It has three near-identical siblings that look at index+1,
 * index+2 and index+3, so together they cover four consecutive pages. Each reads the page bound
 * from PdfHelper.INSTANCE.getPendingCount when it runs and returns the result of
 * SplitPagesActivity.renderThumbnail, or null past the end.
 */
package app.split;

import app.pdf3.PdfHelper;

import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.ArrayList;

public final class RenderPageCurrentCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int index;
    public final SplitPagesActivity activity;
    public final PdfDocument pdfDocument;
    public final PdfiumCore pdfiumCore;

    public RenderPageCurrentCoroutine(int i, kotlin.coroutines.Continuation continuation, SplitPagesActivity splitPagesActivity, PdfDocument pdfDocument, PdfiumCore pdfiumCore) {
        super(2, continuation);
        this.index = i;
        this.activity = splitPagesActivity;
        this.pdfDocument = pdfDocument;
        this.pdfiumCore = pdfiumCore;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        PdfDocument pdfDocument = this.pdfDocument;
        PdfiumCore pdfiumCore = this.pdfiumCore;
        return new RenderPageCurrentCoroutine(this.index, continuation, this.activity, pdfDocument, pdfiumCore);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the dialog bodies, invoke returns whatever invokeSuspend yields, so the launching
        // code receives the thumbnail result or null.
        return ((RenderPageCurrentCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ArrayList arrayList = PdfHelper.INSTANCE.getPendingFiles();
        // The count is read fresh on each run, so a change made after launch but before the body
        // runs is seen.
        int i = PdfHelper.INSTANCE.getPendingCount();
        int i2 = this.index;
        // With a count of 5, index 4 renders and index 5 returns null.
        if (i2 < i) {
            PdfiumCore pdfiumCore = this.pdfiumCore;
            // The total count is passed along with the page index and the shared document and
            // core.
            return SplitPagesActivity.renderThumbnail(this.activity, this.pdfDocument, i2, i, pdfiumCore);
        }
        return null;
    }
}
