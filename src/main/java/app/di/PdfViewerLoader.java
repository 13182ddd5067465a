/*
 * Callback for OutPdfViewerActivity that receives a ViewerAction, turns continuous paging on in
 * preferences and displays the PDF at the saved page with the activity's night mode flag. create
 * copies the action into the action field, and invokeSuspend branches on it. PASSWORD loads from
 * pdfFile through loadOutPdf; every other value loads from fileUri through showPdfFromUri.
 */
package app.di;

import app.pdf3.ViewerAction;
import app.pdf3.PdfUtils;
import app.pdf3.UiHelper;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;

public final class PdfViewerLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Filled in only by create. A directly constructed instance keeps null here and therefore
     * takes the Uri branch.
     */
    public Object action;
    public final OutPdfViewerActivity activity;

    public PdfViewerLoader(OutPdfViewerActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object action, kotlin.coroutines.Continuation completion) {
        PdfViewerLoader loader = new PdfViewerLoader(this.activity, completion);
        loader.action = action;
        return loader;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        // The cast throws ClassCastException for an argument that is not a ViewerAction.
        return ((PdfViewerLoader) create((ViewerAction) arg, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewerAction action = (ViewerAction) this.action;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        if (action == ViewerAction.PASSWORD) {
            final OutPdfViewerActivity activity = this.activity;
            int defaultInt = OutPdfViewerActivity.DEFAULT_VALUE;
            // The preference is set to true before loading, and the value passed to the loader is
            // then read back from preferences.
            UiHelper.setContinuousPages(activity.appPreferencesEditor(), true);
            // Uses the activity's pdfFile and savedPage fields directly.
            PdfUtils.loadOutPdf(activity, activity.pdfFile, activity.binding.pdfViewViewer, activity.savedPage, UiHelper.isContinuousPages(activity.appPreferences()), activity.nightMode);
        } else {
            final OutPdfViewerActivity activity2 = this.activity;
            int defaultInt = OutPdfViewerActivity.DEFAULT_VALUE;
            UiHelper.setContinuousPages(activity2.appPreferencesEditor(), true);
            // Any action other than PASSWORD, null included, shows the document from fileUri.
            PdfUtils.showPdfFromUri(activity2, activity2.fileUri, activity2.binding.pdfViewViewer, activity2.savedPage, UiHelper.isContinuousPages(activity2.appPreferences()), activity2.nightMode);
        }
        return kotlin.Unit.INSTANCE;
    }
}
