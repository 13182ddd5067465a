/*
 * Click handler for PdfResultActivity's result buttons, with caseIndex choosing the action: 0 and
 * 1 rename, 2 shares, and any other value opens the internal viewer. Each branch first records its
 * ResultAction with FeatureTracker, then acts only while FeatureFlags.enabled is true, calling
 * resetFlagDelayed before acting. Rename sends its analytics event only when the flag is set;
 * share sends its event before the flag is checked.
 */
package app.merge.ui;

import android.view.View;

import app.callbacks.FeatureFlags;
import app.pdf3.PdfUtils2;
import app.pdf3.ResultAction;
import app.ui.flow.StringUtils;
import kotlin.collections.MapsKt;
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;
import kotlin.Pair;
import app.tracking.FeatureTracker;

import java.util.Map;

public final class ResultButtonClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PdfResultActivity activity;

    public ResultButtonClickListener(PdfResultActivity pdfResultActivity, int i) {
        this.caseIndex = i;
        this.activity = pdfResultActivity;
    }

    @Override
    public final void onClick(View view) {
        PdfResultActivity pdfResultActivity = this.activity;
        switch (caseIndex) {
            case 0:
                FeatureTracker.track(ResultAction.RENAME);
                // With the flag off the tap is still counted by FeatureTracker, but no event is
                // sent and renamePdf is not called.
                if (FeatureFlags.enabled) {
                    FeatureFlags.INSTANCE.resetFlagDelayed();
                    EventsTree.Companion analyticsLogger = EventsTree.Companion;
                    Map mapOfSingle = MapsKt.mapOf(new Pair("feature_name", pdfResultActivity.getFeatureName()));
                    analyticsLogger.getClass();
                    analyticsLogger.trackEvent("a_final_result_screen_rename_tap", mapOfSingle);
                    pdfResultActivity.renamePdf();
                    return;
                }
                return;
            // Same steps as case 0, so two different indices give the same rename behavior.
            case 1:
                FeatureTracker.track(ResultAction.RENAME);
                if (FeatureFlags.enabled) {
                    FeatureFlags.INSTANCE.resetFlagDelayed();
                    EventsTree.Companion analyticsLogger2 = EventsTree.Companion;
                    Map mapOfSingle2 = MapsKt.mapOf(new Pair("feature_name", pdfResultActivity.getFeatureName()));
                    analyticsLogger2.getClass();
                    analyticsLogger2.trackEvent("a_final_result_screen_rename_tap", mapOfSingle2);
                    pdfResultActivity.renamePdf();
                    return;
                }
                return;
            case 2:
                EventsTree.Companion analyticsLogger3 = EventsTree.Companion;
                // Logged before the flag check, so the share event is sent even when
                // FeatureFlags.enabled is false, unlike the rename event.
                StringUtils.logEvent(new Pair("feature_name", pdfResultActivity.getFeatureName()), analyticsLogger3, "a_final_result_screen_share_tap");
                FeatureTracker.track(ResultAction.SHARE);
                if (FeatureFlags.enabled) {
                    FeatureFlags.INSTANCE.resetFlagDelayed();
                    // The activity's pending name is the path opened, with false as the last
                    // argument.
                    PdfUtils2.openPdfPath(pdfResultActivity, pdfResultActivity.getPendingName(), false);
                    return;
                }
                return;
            // Covers every index other than 0–2, negatives included; this path sends no analytics
            // event.
            default:
                FeatureTracker.track(ResultAction.OPEN);
                if (FeatureFlags.enabled) {
                    FeatureFlags.INSTANCE.resetFlagDelayed();
                    pdfResultActivity.openInternalViewer();
                    return;
                }
                return;
        }
    }
}
