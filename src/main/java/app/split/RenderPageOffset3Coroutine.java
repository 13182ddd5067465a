package app.split;

import app.pdf3.PdfHelper;

import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.ArrayList;

/**
 * Renders the thumbnail three pages after index, or returns null when no such page exists.
 */
public final class RenderPageOffset3Coroutine extends eh.j_2 implements mh.n {
    public final int index;
    public final SplitPagesActivity activity;
    public final PdfDocument pdfDocument;
    public final PdfiumCore pdfiumCore;

    public RenderPageOffset3Coroutine(int i, ch.d_2 continuation, SplitPagesActivity splitPagesActivity, PdfDocument pdfDocument, PdfiumCore pdfiumCore) {
        super(2, continuation);
        this.index = i;
        this.activity = splitPagesActivity;
        this.pdfDocument = pdfDocument;
        this.pdfiumCore = pdfiumCore;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        PdfDocument pdfDocument = this.pdfDocument;
        PdfiumCore pdfiumCore = this.pdfiumCore;
        return new RenderPageOffset3Coroutine(this.index, continuation, this.activity, pdfDocument, pdfiumCore);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the dialog coroutines, invoke returns the body's result, so the caller gets the
        // thumbnail or null.
        return ((RenderPageOffset3Coroutine) create((wh.D_2) obj, (ch.d_2) obj2)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        int i = this.index;
        // E.g. index 5 with pendingCount 8 targets page 8, which fails the check below and yields
        // null.
        int i2 = i + 3;
        ArrayList arrayList = PdfHelper.pendingFiles;
        int i3 = PdfHelper.pendingCount;
        // Only render pages that exist
        if (i2 < i3) {
            PdfiumCore pdfiumCore = this.pdfiumCore;
            return SplitPagesActivity.renderThumbnail(this.activity, this.pdfDocument, i2, i3, pdfiumCore);
        }
        return null;
    }
}
