package iap.overall

import android.content.Intent

/**
 * Where a paywall was opened from, as the "extra_overall_paywall_source" extra names it; the screens
 * pick their remote-config block, plans and close-button delay by it. The first five keep the order the paywall
 * view model's price mapping (app.iap4.ExitPaywallContinuation) reads by ordinal.
 */
enum class PaywallSource(val key: String) {
    ONBOARDING("onboarding_first_session"),
    SPLASH("splash"),
    HOME("home"),
    NEW_SPLASH("new_splash"),
    COLLAB("collab"),
    INTENT("intent"),
    SPLASH_ONBOARDING("splash_onboarding"),
    SPLASH_HOME("splash_home"),
    HOME_MAIN_FLOW("home_main"),
    SPLASH_RETURNING("splash_returning"),
    SPLASH_IAP_INTENT_FLOW("splash_iap_intent_flow"),
    SPLASH_IAP_NEW_FLOW("splash_iap_new_flow");

    companion object instance {
        fun of(source: String?): PaywallSource? = entries.firstOrNull { it.key == source }

        /** The named source; without one, SPLASH when opened from the splash, else HOME. */
        fun findStartScreen(source: String?, fromSplash: Boolean): PaywallSource =
            of(source) ?: if (fromSplash) SPLASH else HOME

        fun from(intent: Intent): PaywallSource =
            findStartScreen(intent.getStringExtra("extra_overall_paywall_source"), intent.getBooleanExtra("from_splash", false))
    }
}

/** The source the intent names, or null when it names none. */
val Intent.paywallSource: PaywallSource? get() = PaywallSource.of(getStringExtra("extra_overall_paywall_source"))
