/*
 * Callback, run with an Activity, that opens one of two billing screens for the viewer, chosen by
 * the mode fixed at construction. Mode 0 launches a paywall intent through the activity's
 * saveFileLauncher; any other mode starts a remove-ads intent with startActivity. Both intents are
 * built by PdfUtils2 from the stored activity and model.
 */
package viewer;

import android.app.Activity;
import android.content.Intent;

import app.pdf3.PdfUtils2;

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;
import com.hm.admanagerx.RevenueCatControlModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewerLaunchAction implements Function1 {
    public final int mode;
    public final InternalViewerActivity activity;
    public final RevenueCatControlModel model;

    public ViewerLaunchAction(InternalViewerActivity internalViewerActivity, RevenueCatControlModel revenueCatControlModel, int i) {
        this.mode = i;
        this.activity = internalViewerActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any mode other than 0, negative values included, takes the remove-ads branch.
        int i = this.mode;
        RevenueCatControlModel revenueCatControlModel = this.model;
        InternalViewerActivity internalViewerActivity = this.activity;
        Activity it = (Activity) obj;
        switch (i) {
            case 0:
                Intent launchIntent = PdfUtils2.createPaywallIntent(internalViewerActivity, revenueCatControlModel);
                internalViewerActivity.saveFileLauncher.launch(launchIntent);
                break;
            default:
                internalViewerActivity.startActivity(PdfUtils2.createRemoveAdsIntent(internalViewerActivity, revenueCatControlModel));
                break;
        }
        return Unit.INSTANCE;
    }
}
