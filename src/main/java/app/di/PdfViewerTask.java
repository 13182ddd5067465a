/*
 * A Runnable that performs one of five actions on an OutPdfViewerActivity, selected by the integer
 * code given at construction. Code 0 opens filePath, 2 loads it asynchronously, 1 re-posts the
 * banner refresh task, and 3 runs the pending callback once. Every other code clears the shared
 * loading flag and finishes the activity.
 */
package app.di;

import utils.AppUtils;
import app.pdf3.PdfUtils2;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;

public final class PdfViewerTask implements Runnable {
    /**
     * Chooses the branch in run. Any value other than 0 to 3 reaches the close path.
     */
    public final int action;
    public final OutPdfViewerActivity activity;

    public PdfViewerTask(OutPdfViewerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OutPdfViewerActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int defaultInt = OutPdfViewerActivity.DEFAULT_VALUE;
                String str = activity.filePath;
                // Nothing is opened when filePath is null.
                if (str != null) {
                    PdfUtils2.openPdfPath(activity, str, false);
                }
                break;
            case 1:
                // refreshTime is multiplied by 1000 before being stored, so 45 becomes 45000. The
                // banner refresh task is then posted to the setupRetry handler.
                activity.lastResumeTime = activity.refreshTime * 1000;
                activity.getSetupRetry().post(activity.getBannerRefreshTask());
                break;
            case 2:
                int defaultInt2 = OutPdfViewerActivity.DEFAULT_VALUE;
                // A null filePath is passed on as the text "null". The result goes to a
                // PostPasswordVisibilityLegacy callback for this activity.
                AppUtils.loadFileAsync(activity, String.valueOf(activity.filePath), new PostPasswordVisibilityLegacy(activity, null));
                break;
            case 3:
                kotlin.jvm.functions.Function0 function0 = activity.pendingCallback;
                // Clearing pendingCallback before invoking it means a repeated run finds null and
                // does nothing. It also means a callback the function installs is kept.
                activity.pendingCallback = null;
                if (function0 != null) {
                    function0.invoke();
                }
                break;
            default:
                // The close signal (DocumentPageRepository.loading) is reset before the viewer closes.
                org.koin.java.KoinJavaComponent.<app.coroutine.util.DocumentPageRepository>get(app.coroutine.util.DocumentPageRepository.class).getLoading().setValue(false);
                activity.finish();
                break;
        }
    }
}
