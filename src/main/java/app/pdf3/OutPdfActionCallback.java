/*
 * Zero-argument action for the external PDF viewer, chosen by classId. 0 closes the activity, and
 * any other value logs that an interstitial ad was shown.
 */
package app.pdf3;

import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;
import app.analytics.AnalyticsHelper;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class OutPdfActionCallback implements Function0<Unit> {
    public final int classId;
    public final OutPdfViewerActivity activity;

    public OutPdfActionCallback(OutPdfViewerActivity outPdfViewerActivity, int classId) {
        this.classId = classId;
        this.activity = outPdfViewerActivity;
    }

    @Override
    public final Unit invoke() {
        int classId = this.classId;
        OutPdfViewerActivity outPdfViewerActivity = this.activity;
        switch (classId) {
            case 0:
                outPdfViewerActivity.finish();
                return Unit.INSTANCE;
            default:
                EventsTree.Companion eventsTree = EventsTree.Companion;
                // The activity's source tag is sent as the screen_name parameter of the
                // a_interstitial_ad_shown event.
                AnalyticsHelper.logEventWithParam("screen_name", outPdfViewerActivity.getSourceTag(), eventsTree, "a_interstitial_ad_shown");
                return Unit.INSTANCE;
        }
    }
}
