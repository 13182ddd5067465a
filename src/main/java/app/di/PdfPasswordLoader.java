/*
 * Switches continuous paging on in the activity's preferences, then shows the PDF at the last read
 * page with the activity's night mode flag. The ViewerAction reported to invoke is copied into the
 * action field by create, because invokeSuspend itself receives only the result. That field is
 * then read to choose between loading the file and loading the Uri.
 */
package app.di;

import app.pdf3.ViewerAction;
import app.pdf3.PdfUtils;
import app.pdf3.UiHelper;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;

/**
 * Reloads the PDF in OutSidePdfViewerActivity once AppUtils.loadFileAsync reports an ViewerAction.
 * The reported action picks the source: file or Uri.
 */
public final class PdfPasswordLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set only by create. An instance built by the constructor alone has a null action, which does
     * not equal PASSWORD and so takes the Uri branch.
     */
    public Object action;
    public final OutSidePdfViewerActivity activity;

    public PdfPasswordLoader(OutSidePdfViewerActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object action, kotlin.coroutines.Continuation completion) {
        PdfPasswordLoader loader = new PdfPasswordLoader(this.activity, completion);
        loader.action = action;
        return loader;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        // An argument that is not a ViewerAction fails this cast with ClassCastException before
        // any loading starts.
        return ((PdfPasswordLoader) create((ViewerAction) arg, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewerAction action = (ViewerAction) this.action;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        if (action == ViewerAction.PASSWORD) {
            final OutSidePdfViewerActivity activity = this.activity;
            int defaultInt = OutSidePdfViewerActivity.defaultInt;
            // Continuous paging is written to preferences before the load. The flag passed to the
            // loader below is read back from preferences rather than assumed.
            UiHelper.setContinuousPages(activity.getEditor(), true);
            // Loads from the selected file, starting at the last read page.
            PdfUtils.loadOutsidePdf(activity, activity.getSelectedFile(), activity.binding.pdfViewViewer, activity.getLastReadPage(), UiHelper.isContinuousPages(activity.getPreferences()), activity.nightMode);
        } else {
            final OutSidePdfViewerActivity activity2 = this.activity;
            int defaultInt = OutSidePdfViewerActivity.defaultInt;
            UiHelper.setContinuousPages(activity2.getEditor(), true);
            // Any action other than PASSWORD, including null, loads from the activity's fileUri
            // instead of the selected file.
            PdfUtils.showPdfFromUri(activity2, activity2.fileUri, activity2.binding.pdfViewViewer, activity2.getLastReadPage(), UiHelper.isContinuousPages(activity2.getPreferences()), activity2.nightMode);
        }
        return kotlin.Unit.INSTANCE;
    }
}
