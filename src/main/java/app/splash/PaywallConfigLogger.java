/*
 * A coroutine body that copies paywall and discount-popup settings from the current remote IAP
 * config into stored preferences, using the owner view model's config manager and prefs use cases.
 * invoke builds a fresh instance bound to the given continuation with create, then runs
 * invokeSuspend with Unit as the resumed value. The body reads the config once and issues ten
 * sequential setValue calls. Each call is keyed by a fixed preference name, and the body returns
 * Unit without suspending.
 */
package app.splash;

import com.syneza.cam.scanner.free.billing.data.remote.IapConfig;
import com.syneza.cam.scanner.free.billing.data.remote.IapRoutingBlock;
import com.syneza.cam.scanner.free.billing.data.remote.IntentPaywallBlock;
import com.syneza.cam.scanner.free.billing.data.remote.MainPaywallBlock;
import com.syneza.cam.scanner.free.billing.data.remote.SplashHomePaywallBlock;
import com.syneza.cam.scanner.free.billing.data.remote.SplashOnboardingPaywallBlock;

import app.prefs.usecase.PrefsUseCases;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class PaywallConfigLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashViewModel owner;

    /**
     * Arity 2 matches the scope and continuation that invoke receives.
     */
    public PaywallConfigLogger(SplashViewModel splashViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = splashViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a new instance tied to the given continuation, sharing the same owner.
        return new PaywallConfigLogger(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope but is otherwise unused by the body.
        return ((PaywallConfigLogger) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine was resumed with a failure, it is rethrown here before any config is
        // read or preference written.
        kotlin.ResultKt.throwOnFailure(obj);
        // The config is fetched a single time, so every block below comes from the same snapshot.
        IapConfig iapConfig = owner.remoteConfigManager.getConfig();
        IapRoutingBlock iapRouting = iapConfig.getIapRouting();
        SplashHomePaywallBlock splashHomePaywall = iapConfig.getSplashHomePaywall();
        SplashOnboardingPaywallBlock splashOnboardingPaywall = iapConfig.getSplashOnboardingPaywall();
        MainPaywallBlock mainPaywall = iapConfig.getMainPaywall();
        IntentPaywallBlock intentPaywall = iapConfig.getIntentPaywall();
        PrefsUseCases prefsUseCases = owner.prefsUseCases;
        // Numeric settings are boxed as Long before storing. The plan-type values further down are
        // passed exactly as the getters return them.
        prefsUseCases.getUpdatePrefsValue().setValue(new Long(iapRouting.getDiscountPopupLayoutVariant()), "discount_popup_layout_variant");
        prefsUseCases.getUpdatePrefsValue().setValue(new Long(splashHomePaywall.getScreenDisplay()), "splash_home_paywall_screen_display");
        prefsUseCases.getUpdatePrefsValue().setValue(new Long(splashHomePaywall.getDiscountPopupDisplay()), "splash_home_paywall_discount_popup_display");
        prefsUseCases.getUpdatePrefsValue().setValue(new Long(splashOnboardingPaywall.getDiscountPopupDisplay()), "splash_onboarding_paywall_discount_popup_display");
        prefsUseCases.getUpdatePrefsValue().setValue(splashOnboardingPaywall.getDiscountPopupPlanType(), "splash_onboarding_paywall_discount_popup_plan_type");
        prefsUseCases.getUpdatePrefsValue().setValue(splashHomePaywall.getDiscountPopupPlanType(), "splash_home_paywall_discount_popup_plan_type");
        prefsUseCases.getUpdatePrefsValue().setValue(new Long(mainPaywall.getDiscountPopupDisplay()), "main_paywall_discount_popup_display");
        prefsUseCases.getUpdatePrefsValue().setValue(mainPaywall.getDiscountPopupPlanType(), "main_paywall_discount_popup_plan_type");
        prefsUseCases.getUpdatePrefsValue().setValue(new Long(intentPaywall.getDiscountPopupDisplay()), "intent_paywall_discount_popup_display");
        prefsUseCases.getUpdatePrefsValue().setValue(intentPaywall.getDiscountPopupPlanType(), "intent_paywall_discount_popup_plan_type");
        // With no suspension point, the whole copy completes within this one call.
        return Unit.INSTANCE;
    }
}
