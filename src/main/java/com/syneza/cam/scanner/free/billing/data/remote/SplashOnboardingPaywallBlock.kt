package com.syneza.cam.scanner.free.billing.data.remote

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * The first-session (onboarding) paywall block of the monetization config; defaults as in the
 * app's default config.
 */
@Keep
data class SplashOnboardingPaywallBlock(
    @SerializedName("new_splash_onboarding_paywall_screen_highlighted_plan")
    val screenHighlightedPlanNew: String = "annual",

    @SerializedName("splash_onboarding_paywall_screen_x_button_delay_sec")
    val screenXButtonDelaySec: Int = 3,

    @SerializedName("splash_onboarding_paywall_screen_plan_type")
    val screenPlanType: String = "annual",

    @SerializedName("splash_onboarding_paywall_discount_popup_display")
    val discountPopupDisplay: Long = -2,

    @SerializedName("splash_onboarding_paywall_discount_popup_plan_type")
    val discountPopupPlanType: String = "monthly",

    @SerializedName("first_session_iap_layout_variant")
    val firstSessionIapLayoutVariant: Int = 1,
)
