package app.imagetopdf;

import app.pdf3.UserSource;
import app.iap3.IapActionHandler;
import app.editor2.EditorViewModel2;
import app.premium.RequestHandler;

import android.app.Activity;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;
import com.hm.admanagerx.RevenueCatControlModel;

/**
 * Connects the purchase flow to SelectedImagesActivity. Screen name and source screen name are
 * both the activity's screenName.
 */
public final class SelectedImagesHost implements RequestHandler {
    public final SelectedImagesActivity activity;

    public SelectedImagesHost(SelectedImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final RevenueCatControlModel getPaywallModel() {
        int i = SelectedImagesActivity.DEFAULT_VALUE;
        return ((EditorViewModel2) ((kotlin.Lazy) this.activity.lazyBillingState).getValue()).fetchRemoveAdsPaywallData();
    }

    @Override
    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Always null, so this screen reports no user source.
     */
    @Override
    public final UserSource getUserSource() {
        return null;
    }

    @Override
    public final String getScreenName() {
        return this.activity.screenName;
    }

    @Override
    public final String getSourceScreenName() {
        return this.activity.screenName;
    }

    @Override
    public final String getPriceText() {
        return this.activity.priceText;
    }

    /**
     * The pending action is dropped so a later completion cannot run it. The save dialog is then
     * shown again in retry mode.
     */
    @Override
    public final void onPurchaseDismissed() {
        SelectedImagesActivity selectedImagesActivity = this.activity;
        selectedImagesActivity.pendingAction = null;
        selectedImagesActivity.isRetry = true;
        selectedImagesActivity.showSaveDialog();
    }

    /**
     * Cleared before invoking, so the action runs at most once even if it triggers another
     * completion. With nothing pending this does nothing.
     */
    @Override
    public final void onPurchaseCompleted() {
        SelectedImagesActivity selectedImagesActivity = this.activity;
        IapActionHandler action = selectedImagesActivity.pendingAction;
        if (action == null) {
            return;
        }
        selectedImagesActivity.pendingAction = null;
        action.invoke();
    }

    /**
     * False once the activity is finishing or destroyed.
     */
    @Override
    public final boolean isActivityAlive() {
        return (this.activity.isFinishing() || this.activity.isDestroyed()) ? false : true;
    }
}
