/*
 * Click handler shared by views on the share result screen, with kind picking the action. Kinds 0
 * and 1 both request a rename, while 2 and any other value request opening the document and differ
 * only in the tags they log. Every action is gated by the global FeatureFlags.enabled flag. Each
 * accepted tap clears the flag and posts a FlagSetterRunnable for 300 ms later, and taps that
 * arrive while the flag is false dispatch nothing. An accepted tap sends the matching intent to
 * the activity's view model.
 */
package app.share;

import app.callbacks.FeatureFlags;
import app.pdf3.ResultAction;
import app.analytics.AnalyticsHelper;
import app.tracking.FeatureTracker;
import viewer.FlagSetterRunnable;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.syneza.cam.scanner.free.activity.share.ShareActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;

public final class ShareClickListener implements View.OnClickListener {
    /**
     * Set at construction and fixed; any value outside 0 to 2 goes to the default branch.
     */
    public final int kind;
    public final ShareActivity activity;

    public ShareClickListener(ShareActivity shareActivity, int i) {

        this.kind = i;
        this.activity = shareActivity;

    }


    @Override
    public final void onClick(View view) {
        OpenDocumentRequested openDocumentRequested = OpenDocumentRequested.INSTANCE;
        switch (kind) {
            case 0:
                ShareActivity shareActivity = activity;
                // Rename taps are tracked and logged only when the flag is set, so a quick second
                // tap leaves no analytics trace.
                if (FeatureFlags.enabled) {
                    FeatureTracker.track(ResultAction.RENAME);
                    EventsTree.Companion events2 = EventsTree.Companion;
                    AnalyticsHelper.logFeatureEvent("feature_name", shareActivity.featureName, events2, "a_final_result_screen_rename_tap");
                    // Clearing the flag before dispatch means a second tap that comes before the
                    // flag is set again is ignored instead of being sent twice.
                    FeatureFlags.enabled = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new FlagSetterRunnable(0), 300L);
                    shareActivity.getViewModel().handleIntent(RenameRequested.INSTANCE);
                    return;
                }
                return;
            // Identical to case 0; both kinds produce the same rename request.
            case 1:
                ShareActivity renameActivity = this.activity;
                if (FeatureFlags.enabled) {
                    FeatureTracker.track(ResultAction.RENAME);
                    EventsTree.Companion events4 = EventsTree.Companion;
                    AnalyticsHelper.logFeatureEvent("feature_name", renameActivity.featureName, events4, "a_final_result_screen_rename_tap");
                    FeatureFlags.enabled = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new FlagSetterRunnable(0), 300L);
                    renameActivity.getViewModel().handleIntent(RenameRequested.INSTANCE);
                    return;
                }
                return;
            case 2:
                // Unlike the rename cases, the open tap is logged and tracked before the flag
                // check, so every tap is counted even when the action is skipped.
                EventsTree.Companion events6 = EventsTree.Companion;
                AnalyticsHelper.logFeatureEvent("feature_name", activity.featureName, events6, "a_final_result_screen_open_tap");
                FeatureTracker.track(ResultAction.OPEN);
                ShareActivity activity2 = this.activity;
                if (FeatureFlags.enabled) {
                    FeatureFlags.enabled = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new FlagSetterRunnable(0), 300L);
                    // The three tags passed here end in Open, while the default branch passes tags
                    // ending in Thumb; that is the only difference between the two open paths.
                    activity2.logResultOpened("mainGlryCropFilterRsltOpen", "mainCamCropFilterRsltOpen", "owImgCropFilterRsltOpen");
                    activity2.getViewModel().handleIntent(openDocumentRequested);
                }
                return;
            default:
                EventsTree.Companion events = EventsTree.Companion;
                AnalyticsHelper.logFeatureEvent("feature_name", activity.featureName, events, "a_final_result_screen_open_tap");
                FeatureTracker.track(ResultAction.OPEN);
                ShareActivity activity3 = this.activity;
                if (FeatureFlags.enabled) {
                    FeatureFlags.enabled = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new FlagSetterRunnable(0), 300L);
                    activity3.logResultOpened("mainGlryCropFilterRsltThumb", "mainCamCropFilterRsltThumb", "owImgCropFilterRsltThumb");
                    activity3.getViewModel().handleIntent(openDocumentRequested);
                    return;
                }
                return;
        }
    }
}
