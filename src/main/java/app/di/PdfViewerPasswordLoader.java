/*
 * Callback for OutPdfViewerActivity that takes a ViewerAction, turns continuous paging off in
 * preferences and displays the PDF at the saved page with the activity's night mode flag. create
 * moves the action into a field because invokeSuspend receives only the result. PASSWORD loads
 * pdfFile through loadOutPdf; any other value loads fileUri through showPdfFromUri.
 */
package app.di;

import app.pdf3.ViewerAction;
import app.pdf3.PdfUtils;
import app.pdf3.UiHelper;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;

public final class PdfViewerPasswordLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Assigned only in create. When it is left null, the comparison with PASSWORD fails and the
     * Uri branch runs.
     */
    public Object action;
    public final OutPdfViewerActivity activity;

    public PdfViewerPasswordLoader(OutPdfViewerActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object action, kotlin.coroutines.Continuation completion) {
        PdfViewerPasswordLoader loader = new PdfViewerPasswordLoader(this.activity, completion);
        loader.action = action;
        return loader;
    }

    @Override
    public final Object invoke(Object arg, Object completion) {
        // A non-ViewerAction argument fails this cast before create runs.
        return ((PdfViewerPasswordLoader) create((ViewerAction) arg, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewerAction action = (ViewerAction) this.action;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        if (action == ViewerAction.PASSWORD) {
            final OutPdfViewerActivity activity = this.activity;
            int defaultInt = OutPdfViewerActivity.DEFAULT_VALUE;
            // Continuous paging is written as false before the load, and the loader receives
            // whatever isContinuousPages reads back from preferences.
            UiHelper.setContinuousPages(activity.appPreferencesEditor(), false);
            // Reads pdfFile and savedPage straight from the activity's fields.
            PdfUtils.loadOutPdf(activity, activity.pdfFile, activity.binding.pdfViewViewer, activity.savedPage, UiHelper.isContinuousPages(activity.appPreferences()), activity.nightMode);
        } else {
            final OutPdfViewerActivity activity2 = this.activity;
            int defaultInt = OutPdfViewerActivity.DEFAULT_VALUE;
            UiHelper.setContinuousPages(activity2.appPreferencesEditor(), false);
            // Every action other than PASSWORD, including null, shows the document from fileUri.
            PdfUtils.showPdfFromUri(activity2, activity2.fileUri, activity2.binding.pdfViewViewer, activity2.savedPage, UiHelper.isContinuousPages(activity2.appPreferences()), activity2.nightMode);
        }
        return kotlin.Unit.INSTANCE;
    }
}
