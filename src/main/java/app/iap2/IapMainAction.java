/*
 * Click callback for the paywall screen that picks its work by actionId. Ids 1 and 2 accept the
 * discount from the discount dialog and the discount timer dialog. Each logs analytics, plus a
 * splash event when the state says the paywall came from splash. Each then sets wasResumed and a
 * pendingSource naming the dialog, sends OnDiscountAcceptedEvent to the view model and calls
 * collectUiState. Id 0 and every other id close the paywall.
 */
package app.iap2;

import app.iap4.IapMain2State;
import app.iap4.OnDiscountAcceptedEvent;
import app.util6.AppUtils;

import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;


public final class IapMainAction implements Function0<Unit> {
    public final int actionId;
    public final IapMainActivity activity;

    public IapMainAction(IapMainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        OnDiscountAcceptedEvent discountAccepted = OnDiscountAcceptedEvent.INSTANCE;
        Unit unit = Unit.INSTANCE;
        IapMainActivity target = this.activity;
        switch (actionId) {
            case 0:
                {
                    int code = IapMainActivity.defaultCode;
                    target.closePaywall();
                    return unit;
                }
            case 1:
                {
                    int code = IapMainActivity.defaultCode;
                    // The splash event is logged only when the current state is flagged
                    // fromSplash, and its name differs between the two dialogs.
                    if (target.getPaywallViewModel().getStateFlow().getValue().getFromSplash()) {
                        AppUtils.logAnalyticsEventName(target, "splash_premiuim_popup_var2_continue");
                    }
                    AppUtils.logAnalyticsEventName(target, "iap_MainActivity_disc_dialog_upgrade_now");
                    target.wasResumed = true;
                    // pendingSource records which dialog started the purchase; this string and the
                    // event names are what tell the two cases apart.
                    target.pendingSource = "show_discount_dialog";
                    target.getPaywallViewModel().onUiEvent(discountAccepted);
                    // collectUiState runs only after the event is sent and both activity fields
                    // are set.
                    target.collectUiState();
                    return unit;
                }
            case 2:
                {
                    int code = IapMainActivity.defaultCode;
                    if (target.getPaywallViewModel().getStateFlow().getValue().getFromSplash()) {
                        AppUtils.logAnalyticsEventName(target, "splash_premiuim_popup_var1_continue");
                    }
                    target.getPaywallViewModel().onUiEvent(discountAccepted);
                    AppUtils.logAnalyticsEventName(target, "DiscountTimerDialog_IapMainActivity_upgradeNow");
                    target.wasResumed = true;
                    target.pendingSource = "discount_timer_dialog";
                    target.collectUiState();
                    return unit;
                }
            default:
                {
                    int code = IapMainActivity.defaultCode;
                    target.closePaywall();
                    return unit;
                }
        }
    }
}
