/*
 * Runnable for two actions on an ImageToPdfResultActivity, chosen by caseIndex. Case 0 handles the
 * share tap, acting only while FeatureFlags.enabled is set: it calls resetFlagDelayed, logs the
 * tap with the feature name and opens the pdf path. Any other index opens the activity's PDF file
 * in a new task.
 */
package app.imagetopdf;

import app.pdf3.PdfUtils2;
import app.callbacks.FeatureFlags;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;

public final class ResultShareRunnable implements Runnable {
    public final ImageToPdfResultActivity activity;
    public final int caseIndex;

    public ResultShareRunnable(ImageToPdfResultActivity imageToPdfResultActivity, int i) {
        this.caseIndex = i;
        this.activity = imageToPdfResultActivity;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                ImageToPdfResultActivity imageToPdfResultActivity = this.activity;
                int i = ImageToPdfResultActivity.DEFAULT_VALUE;
                // With FeatureFlags.enabled false, case 0 returns without logging or opening
                // anything.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed();
                    EventsTree.Companion.trackEvent("a_final_result_screen_share_tap", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("feature_name", imageToPdfResultActivity.getFeatureName())));
                    // Share opens pdfPath, while the other branch opens filePdf.
                    PdfUtils2.openPdfPath(imageToPdfResultActivity, imageToPdfResultActivity.getPdfPath(), false);
                    return;
                }
                return;
            default:
                PdfUtils2.openPdfFromDeepLinkInNewTask(this.activity, this.activity.getFilePdf());
                return;
        }
    }
}
