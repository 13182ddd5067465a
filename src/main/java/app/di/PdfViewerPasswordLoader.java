package app.di;

import app.pdf3.ActionType;
import app.pdf3.PdfUtils;
import app.pdf3.UiHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;

/**
 * The OutPdfViewerActivity counterpart of PdfPasswordLoader. Unlike PdfViewerLoader, it forces
 * continuous paging off before reloading.
 */
public final class PdfViewerPasswordLoader extends eh.j_2 implements mh.n {
    public Object action;
    public final OutPdfViewerActivity activity;

    public PdfViewerPasswordLoader(OutPdfViewerActivity activity, ch.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final ch.d_2 create(Object action, ch.d_2 completion) {
        // The action is copied onto the new instance, so concurrent runs never share it.
        PdfViewerPasswordLoader loader = new PdfViewerPasswordLoader(this.activity, completion);
        loader.action = action;
        return loader;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        return ((PdfViewerPasswordLoader) create((ActionType) arg, (ch.d_2) completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActionType action = (ActionType) this.action;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // Only PASSWORD reads pdfFile. Every other value, null included, falls through to fileUri.
        if (action == ActionType.PASSWORD) {
            final OutPdfViewerActivity activity = this.activity;
            int defaultInt = OutPdfViewerActivity.defaultInt;
            // Written before isContinuousPages reads it, so the load below always gets false. Both
            // branches start from savedPage.
            UiHelper.setContinuousPages(activity.getPrefsEditor(), false);
            PdfUtils.loadOutPdf(activity, activity.pdfFile, (PDFView) activity.getBinding().pdfView, activity.savedPage, UiHelper.isContinuousPages(activity.getPrefs()), activity.nightMode);
        } else {
            final OutPdfViewerActivity activity2 = this.activity;
            int defaultInt = OutPdfViewerActivity.defaultInt;
            UiHelper.setContinuousPages(activity2.getPrefsEditor(), false);
            PdfUtils.showPdfFromUri(activity2, activity2.fileUri, (PDFView) activity2.getBinding().pdfView, activity2.savedPage, UiHelper.isContinuousPages(activity2.getPrefs()), activity2.nightMode);
        }
        return Yg.A_2.a;
    }
}
