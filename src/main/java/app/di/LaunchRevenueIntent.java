/*
 * Single-argument callback that opens the paywall for the outside viewer. It builds an intent from
 * the captured activity and control model with PdfUtils2.createPaywallIntent and launches it
 * through the activity's editor result launcher. The LaunchRevenueFlow coroutines create it with
 * variant 0 or 1 and hand it to UiHelper.runIfNotDestroyed.
 */
package app.di;

import android.app.Activity;
import android.content.Intent;

import app.pdf3.PdfUtils2;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import com.hm.admanagerx.RevenueCatControlModel;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class LaunchRevenueIntent implements Function1 {
    /**
     * Chooses the switch branch in invoke: 0 takes the first case, and any other value, such as 1,
     * falls to default.
     */
    public final int variant;
    public final OutSidePdfViewerActivity activity;
    public final RevenueCatControlModel model;

    public LaunchRevenueIntent(OutSidePdfViewerActivity outSidePdfViewerActivity, RevenueCatControlModel revenueCatControlModel, int i) {
        this.variant = i;
        this.activity = outSidePdfViewerActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int variant = this.variant;
        // An argument that is not an Activity makes this cast throw ClassCastException before any
        // intent is built; a null argument passes the cast.
        Activity current = (Activity) obj;
        // Both variants open the paywall through the viewer's own launcher.
        switch (variant) {
            case 0: {
                RevenueCatControlModel revenueCatControlModel = this.model;
                OutSidePdfViewerActivity outSidePdfViewerActivity = this.activity;
                // The intent depends only on the captured viewer and model, never on the invoke
                // argument.
                Intent paywallIntent = PdfUtils2.createPaywallIntent(outSidePdfViewerActivity, revenueCatControlModel);
                outSidePdfViewerActivity.getEditorResultLauncher().launch(paywallIntent);
                // Unit is returned once launch has been called; no launch outcome is reported back
                // from here.
                return Unit.INSTANCE;
            }
            default: {
                RevenueCatControlModel revenueCatControlModel = this.model;
                OutSidePdfViewerActivity outSidePdfViewerActivity = this.activity;
                Intent paywallIntent = PdfUtils2.createPaywallIntent(outSidePdfViewerActivity, revenueCatControlModel);
                outSidePdfViewerActivity.getEditorResultLauncher().launch(paywallIntent);
                return Unit.INSTANCE;
            }
        }
    }
}
