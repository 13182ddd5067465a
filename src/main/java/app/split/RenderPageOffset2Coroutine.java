/*
 * Coroutine body that renders the thumbnail of the page two past its stored index, for
 * SplitPagesActivity. It uses the captured document and core, checks the shifted index against
 * PdfHelper.INSTANCE.getPendingCount, and returns the SplitPagesActivity.renderThumbnail result.
 * When the shifted page lies beyond the count, no render is attempted and null comes back.
 */
package app.split;

import app.pdf3.PdfHelper;

import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.ArrayList;

public final class RenderPageOffset2Coroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int index;
    public final SplitPagesActivity activity;
    public final PdfDocument pdfDocument;
    public final PdfiumCore pdfiumCore;

    public RenderPageOffset2Coroutine(int i, kotlin.coroutines.Continuation continuation, SplitPagesActivity splitPagesActivity, PdfDocument pdfDocument, PdfiumCore pdfiumCore) {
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
        // The copy shares the same document and core objects; only the continuation differs.
        return new RenderPageOffset2Coroutine(this.index, continuation, this.activity, pdfDocument, pdfiumCore);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke hands back the body's value, so the caller sees the rendered result or null.
        return ((RenderPageOffset2Coroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        int i = this.index;
        // Example: index 2 with a count of 5 renders page 4; index 3 gives 5, which fails the
        // check and returns null.
        int i2 = i + 2;
        ArrayList arrayList = PdfHelper.INSTANCE.getPendingFiles();
        // The count is read at run time, so changes made after the coroutine was built are taken
        // into account.
        int i3 = PdfHelper.INSTANCE.getPendingCount();
        if (i2 < i3) {
            PdfiumCore pdfiumCore = this.pdfiumCore;
            // The shifted index is passed, together with the full count.
            return SplitPagesActivity.renderThumbnail(this.activity, this.pdfDocument, i2, i3, pdfiumCore);
        }
        return null;
    }
}
