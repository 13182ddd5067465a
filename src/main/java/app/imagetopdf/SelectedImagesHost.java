package app.imagetopdf;

import app.pdf3.UserSource;
import app.iap3.IapActionHandler;
import app.editor2.EditorViewModel2;
import app.premium.RequestHandler;
import app.billing.model.OcrPlan;
import app.billing.model.OcrTrigger;
import app.billing.model.OcrVariant;
import app.billing.model.RequiresPremium2;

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
        kotlin.jvm.functions.Function0 action = selectedImagesActivity.pendingAction;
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

    /** Nothing to record here: the paywall that sold premium stored it. */
    @Override
    public final void onPremiumPurchased() {
    }

    /**
     * The app's paywalls close with RESULT_CANCELED after a purchase too, so premium decides, as
     * the other result screens read it: premium runs the waiting save, else the save dialog again.
     */
    @Override
    public final void onPurchaseComplete(boolean success) {
        if (com.hm.admanagerx.AdsExtFunKt.isPremium(this.activity)) {
            onPurchaseCompleted();
        } else {
            onPurchaseDismissed();
        }
    }

    /** No product of its own: the popup prices the plan that the gate's config names. */
    @Override
    public final String getPlanId() {
        return "";
    }

    /**
     * The popup's upgrade and the reward dialog's go premium open the app's paywall (the handler's
     * paywall branch, which reads neither plan nor variant).
     */
    @Override
    public final void onUpgradeClicked(OcrPlan plan) {
        this.activity.saveController.handleDecision(new RequiresPremium2(OcrTrigger.PAYWALL, plan, OcrVariant.A));
    }

    @Override
    public final void onMaxRewardGoPremium(OcrVariant variant) {
        this.activity.saveController.handleDecision(new RequiresPremium2(OcrTrigger.PAYWALL, OcrPlan.LIFETIME, variant));
    }

    /**
     * The rewarded ad (RewardedGateAction's, out of the build) is not shown from here: the gate
     * stays, as after a dismissal.
     */
    @Override
    public final void onMaxRewardWatchAds(OcrVariant variant) {
        onPurchaseDismissed();
    }

    @Override
    public final void onMaxRewardDismissed() {
        onPurchaseDismissed();
    }

    /** The save popup is already closed and the loading dialog dismissed before the gate runs. */
    @Override
    public final void prepareForPremiumDialog() {
    }

    @Override
    public final void onPurchaseStart() {
    }
}
