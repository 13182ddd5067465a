/*
 * Supplies the overall paywall screen's callbacks as one no-argument function, where the index
 * selects the action. Each branch acts on the same activity. The actions are: log and close on
 * dismiss, mark the purchase as coming from a discount dialog before starting a discounted
 * purchase, open the privacy or terms page, start a regular purchase, or close the screen. Branch
 * 6 is the only one that returns something other than Unit: the start screen found from the
 * intent's paywall source and from-splash flag.
 */
package iap.overall;

import app.pdf3.AnalyticsLogger;
import app.pdf3.UiHelper;

import kotlin.Unit;

import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;

import app.core.DispatchingLambda;
import app.iap4.OnDiscountAcceptedEvent;

import Jc.ConverterBridge;

import kotlin.jvm.functions.Function0;

public final class OverallIapActions implements Function0 {

    public final int index;
    public final OverallIAPActivity activity;

    public OverallIapActions(final OverallIAPActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        final OnDiscountAcceptedEvent discountEvent = OnDiscountAcceptedEvent.INSTANCE;
        final Unit unit = Unit.INSTANCE;
        final int stability = OverallIAPActivity.stability;
        final OverallIAPActivity activity = this.activity;
        switch (this.index) {
            case 0: {
                AnalyticsLogger.logScreenView(EventsTree.Companion, "iap_overall_activity_dismiss");
                // The close after logging is wrapped in a dispatching lambda and runs only if the
                // activity is not destroyed.
                final DispatchingLambda dispatchingLambda = new DispatchingLambda(activity, 26);
                UiHelper.runIfNotDestroyed(activity, dispatchingLambda);
                return unit;
            }
            case 1: {
                // The flag and source are set before the view model gets the discount event and
                // the purchase starts, so both see the discount context. Cases 1 and 2 differ only
                // in the source string.
                activity.fromDiscount = true;
                activity.discountSource = "discount_timer_dialog";
                activity.getViewModel().onUiEvent(discountEvent);
                activity.startPurchase(true);
                return unit;
            }
            case 2: {
                activity.fromDiscount = true;
                activity.discountSource = "show_discount_dialog";
                activity.getViewModel().onUiEvent(discountEvent);
                activity.startPurchase(true);
                return unit;
            }
            case 3: {
                UiHelper.openPrivacyPolicy(activity);
                return unit;
            }
            case 4: {
                UiHelper.openTermsConditions(activity);
                return unit;
            }
            case 5: {
                activity.startPurchase(false);
                return unit;
            }
            case 6: {
                final ConverterBridge converterBridge = PaywallSource.converterBridge;
                // A missing source extra gives null, and a missing from_splash extra gives false.
                final String stringExtra = activity.getIntent().getStringExtra("extra_overall_paywall_source");
                final boolean booleanExtra = activity.getIntent().getBooleanExtra("from_splash", false);
                // Throws NullPointerException here if the bridge is null.
                converterBridge.getClass();
                return ConverterBridge.findStartScreen(stringExtra, booleanExtra);
            }
            case 7: {
                activity.closeScreen();
                return unit;
            }
            default: {
                // Any index other than 0 to 7 also closes the screen, just like case 7.
                activity.closeScreen();
                return unit;
            }
        }
    }
}
