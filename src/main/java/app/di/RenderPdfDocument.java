/*
 * Collector-style coroutine for the outside viewer. create stores each emitted ViewerAction in
 * state, invoke runs the new instance at once, and invokeSuspend loads the document into
 * binding.pdfViewViewer through PdfUtils. Both paths first write continuous pages as false through
 * the activity's editor. They then pass the loader the last read page, the continuous-pages value
 * read from preferences and the nightMode field.
 */
package app.di;

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;

import app.pdf3.ViewerAction;
import app.pdf3.PdfUtils;
import app.pdf3.UiHelper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Reloads the PDF view on each ViewerAction emission. The source depends only on whether the type is
 * PASSWORD.
 */
public final class RenderPdfDocument extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The emitted value placed here by create, read once as a ViewerAction.
     */
    public Object state;
    public final OutSidePdfViewerActivity activity;

    public RenderPdfDocument(OutSidePdfViewerActivity outSidePdfViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = outSidePdfViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RenderPdfDocument continuation2 = new RenderPdfDocument(this.activity, continuation);
        continuation2.state = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Arguments that are not ViewerAction values throw ClassCastException before anything
        // loads.
        RenderPdfDocument continuation = (RenderPdfDocument) create((ViewerAction) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ViewerAction actionType = (ViewerAction) this.state;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Matched by reference below: a null action, like every value other than this one, goes to
        // the else branch.
        ViewerAction password = ViewerAction.PASSWORD;
        OutSidePdfViewerActivity activity = this.activity;
        // Password-protected documents load from the local file, others from the URI.
        if (actionType == password) {
            int i = OutSidePdfViewerActivity.defaultInt;
            // Each reload first turns continuous pages off; the loader then gets whatever
            // isContinuousPages reads from preferences.
            UiHelper.setContinuousPages(activity.getEditor(), false);
            // getSelectedFile supplies the source here; fileUri is not consulted in this branch.
            PdfUtils.loadOutsidePdf(activity, activity.getSelectedFile(), activity.binding.pdfViewViewer, activity.getLastReadPage(), UiHelper.isContinuousPages(activity.getPreferences()), activity.nightMode);
        } else {
            int i = OutSidePdfViewerActivity.defaultInt;
            UiHelper.setContinuousPages(activity.getEditor(), false);
            // fileUri is passed as it is, so a null URI reaches showPdfFromUri unchanged.
            PdfUtils.showPdfFromUri(activity, activity.fileUri, activity.binding.pdfViewViewer, activity.getLastReadPage(), UiHelper.isContinuousPages(activity.getPreferences()), activity.nightMode);
        }
        return Unit.INSTANCE;
    }
}
