/*
 * A Runnable that performs one of five actions on an OutSidePdfViewerActivity, chosen by the
 * integer code given at construction. Codes 0 and 2 open or load the activity's file path, 1
 * re-posts the ad refresh runnable, and 3 fires the paywall-closed callback. Any other code resets
 * the shared loading flag in DocumentPageRepository and finishes the activity.
 */
package app.di;

import utils.AppUtils;
import app.pdf3.PdfUtils2;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;

public final class OutSidePdfTask implements Runnable {
    /**
     * Selects the branch in run. Values outside 0 to 3, such as 4 or -1, fall through to the close
     * path.
     */
    public final int action;
    public final OutSidePdfViewerActivity activity;

    public OutSidePdfTask(OutSidePdfViewerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OutSidePdfViewerActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int defaultInt = OutSidePdfViewerActivity.defaultInt;
                String str = activity.filePath;
                // A null path skips opening entirely, and no fallback is tried.
                if (str != null) {
                    PdfUtils2.openPdfPath(activity, str, false);
                }
                break;
            case 1:
                // The refresh time is scaled by 1000 before it is stored, so 30 becomes 30000. The
                // refresh runnable is then posted to the activity's handler.
                activity.setLastAdRequestTime(activity.getAdRefreshTime() * 1000);
                activity.getHandler().post(activity.getAdRefreshRunnable());
                break;
            case 2:
                int defaultInt2 = OutSidePdfViewerActivity.defaultInt;
                // String.valueOf turns a null path into the text "null" rather than throwing. The
                // load result is passed to a PostPasswordVisibility callback bound to this
                // activity.
                AppUtils.loadFileAsync(activity, String.valueOf(activity.filePath), new PostPasswordVisibility(activity, null));
                break;
            case 3:
                kotlin.jvm.functions.Function0 function0 = activity.getOnPaywallClosed();
                // The callback is cleared before it runs. A second run of this case then does
                // nothing, and a callback the function itself installs is not overwritten.
                activity.setOnPaywallClosed(null);
                if (function0 != null) {
                    function0.invoke();
                }
                break;
            default:
                // The close signal (DocumentPageRepository.loading) is reset before finish().
                org.koin.java.KoinJavaComponent.<app.coroutine.util.DocumentPageRepository>get(app.coroutine.util.DocumentPageRepository.class).getLoading().setValue(false);
                activity.finish();
                break;
        }
    }
}
