/*
 * A click handler for the locked-result screen that chooses one of four behaviours from the
 * integer code given at construction: share, open, rename or save. Every branch records the action
 * with FeatureTracker. Share, open and rename go ahead only while FeatureFlags.enabled is set, and
 * reset the flag with a delay before acting. Save does not look at the flag and depends on the
 * storage permission instead.
 */
package app.sytafen.result;

import android.view.View;

import app.ui.flow.StringUtils;
import app.pdf3.ResultAction;
import app.callbacks.FeatureFlags;
import permissions.PermissionUtils;
import app.tracking.FeatureTracker;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class ResultActionClickListener implements View.OnClickListener {
    /**
     * Action code: 0 means share, 1 to 3 mean open, 4 and 5 mean rename, and any other value,
     * including negatives, means save.
     */
    public final int action;
    public final PdfLockedResultedActivity activity;

    public ResultActionClickListener(PdfLockedResultedActivity pdfLockedResultedActivity, int i) {
        this.action = i;
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final void onClick(View view) {
        PdfLockedResultedActivity pdfLockedResultedActivity = this.activity;
        switch (action) {
            case 0:
                EventsTree.Companion eventsTree = EventsTree.Companion;
                // The share tap is logged with the feature name before the flag check, so it is
                // recorded even when sharing does not happen.
                StringUtils.logEvent(new Pair("feature_name", pdfLockedResultedActivity.featureName), eventsTree, "a_final_result_screen_share_tap");
                FeatureTracker.track(ResultAction.SHARE);
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed();
                    LockedResultScreenKt.shareThisDocument(pdfLockedResultedActivity);
                    return;
                }
                return;
            case 1:
                int i = PdfLockedResultedActivity.UNUSED_FLAG;
                // Cases 1, 2 and 3 behave the same. Unlike share and rename, open logs no event
                // with the feature name.
                FeatureTracker.track(ResultAction.OPEN);
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed();
                    LockedResultScreenKt.onOpenPdfClick(pdfLockedResultedActivity);
                    return;
                }
                return;
            case 2:
                int i2 = PdfLockedResultedActivity.UNUSED_FLAG;
                FeatureTracker.track(ResultAction.OPEN);
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed();
                    LockedResultScreenKt.onOpenPdfClick(pdfLockedResultedActivity);
                    return;
                }
                return;
            case 3:
                int i3 = PdfLockedResultedActivity.UNUSED_FLAG;
                FeatureTracker.track(ResultAction.OPEN);
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed();
                    LockedResultScreenKt.onOpenPdfClick(pdfLockedResultedActivity);
                    return;
                }
                return;
            case 4:
                int i4 = PdfLockedResultedActivity.UNUSED_FLAG;
                // For rename, the tap event is logged only inside the flag check, after
                // resetFlagDelayed, so a tap that is blocked is tracked but never logged.
                FeatureTracker.track(ResultAction.RENAME);
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed();
                    EventsTree.Companion eventsTree2 = EventsTree.Companion;
                    Map map = MapsKt.mapOf(new Pair("feature_name", pdfLockedResultedActivity.featureName));
                    eventsTree2.getClass();
                    EventsTree.Companion.trackEvent("a_final_result_screen_rename_tap", map);
                    pdfLockedResultedActivity.renameDocument();
                    return;
                }
                return;
            case 5:
                int i5 = PdfLockedResultedActivity.UNUSED_FLAG;
                FeatureTracker.track(ResultAction.RENAME);
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed();
                    EventsTree.Companion eventsTree3 = EventsTree.Companion;
                    Map map2 = MapsKt.mapOf(new Pair("feature_name", pdfLockedResultedActivity.featureName));
                    eventsTree3.getClass();
                    // Cases 4 and 5 behave the same, so a tap with either code sends this event
                    // and then renames.
                    EventsTree.Companion.trackEvent("a_final_result_screen_rename_tap", map2);
                    pdfLockedResultedActivity.renameDocument();
                    return;
                }
                return;
            default:
                EventsTree.Companion eventsTree4 = EventsTree.Companion;
                // Save logs its tap event whether or not the permission is granted.
                StringUtils.logEvent(new Pair("feature_name", pdfLockedResultedActivity.featureName), eventsTree4, "a_final_result_screen_save_tap");
                FeatureTracker.track(ResultAction.SAVE);
                // If permission is already granted, the download starts at once. Otherwise the
                // permission is requested, and no download happens during this click.
                if (PermissionUtils.hasPermission(pdfLockedResultedActivity)) {
                    pdfLockedResultedActivity.downloadToDevice();
                    return;
                } else {
                    // Request code 104 tags this request so the permission result can be linked
                    // back to it.
                    PermissionUtils.requestPermission(pdfLockedResultedActivity, 104);
                    return;
                }
        }
    }
}
