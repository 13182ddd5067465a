/*
 * Legacy-viewer counterpart of LaunchRevenueIntent. invoke turns the captured OutPdfViewerActivity
 * and control model into a paywall intent with PdfUtils2.createPaywallIntent. It then starts that
 * intent with the activity's pickerLauncher field. LaunchRevenueFlowLegacy creates this callback
 * with variant 0 and passes it to UiHelper.runIfNotDestroyed.
 */
package app.di;

import android.app.Activity;
import android.content.Intent;

import app.pdf3.PdfUtils2;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import com.hm.admanagerx.RevenueCatControlModel;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class LaunchRevenueIntentLegacy implements Function1 {
    /**
     * 0 selects the first case in invoke; every other value takes default.
     */
    public final int variant;
    public final OutPdfViewerActivity activity;
    public final RevenueCatControlModel model;

    public LaunchRevenueIntentLegacy(OutPdfViewerActivity outPdfViewerActivity, RevenueCatControlModel revenueCatControlModel, int i) {
        this.variant = i;
        this.activity = outPdfViewerActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        // Throws ClassCastException for a non-Activity argument; a null argument is let through.
        Activity current = (Activity) obj;
        // Both variants open the paywall through the viewer's own launcher.
        switch (variant) {
            case 0: {
                RevenueCatControlModel revenueCatControlModel = this.model;
                OutPdfViewerActivity outPdfViewerActivity = this.activity;
                Intent paywallIntent = PdfUtils2.createPaywallIntent(outPdfViewerActivity, revenueCatControlModel);
                // pickerLauncher is read as a field at call time, so it has to be assigned before
                // this runs, or the launch call throws NullPointerException.
                outPdfViewerActivity.pickerLauncher.launch(paywallIntent);
                // Returns Unit right after starting the launch, without waiting for a result.
                return Unit.INSTANCE;
            }
            default: {
                RevenueCatControlModel revenueCatControlModel = this.model;
                OutPdfViewerActivity outPdfViewerActivity = this.activity;
                Intent paywallIntent = PdfUtils2.createPaywallIntent(outPdfViewerActivity, revenueCatControlModel);
                outPdfViewerActivity.pickerLauncher.launch(paywallIntent);
                return Unit.INSTANCE;
            }
        }
    }
}
