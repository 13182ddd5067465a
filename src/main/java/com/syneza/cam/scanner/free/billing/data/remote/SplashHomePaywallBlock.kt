/*
 * Gson-mapped settings for the splash home paywall screen, its discount popup and the in-app
 * purchase layout from the second session on, each keeping its default when its key is missing.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class SplashHomePaywallBlock(
    @SerializedName("splash_home_paywall_screen_display")
    val screenDisplay: Long = -2,

    @SerializedName("splash_home_paywall_screen_highlighted_plan")
    val screenHighlightedPlan: Int = 1,

    @SerializedName("new_splash_home_paywall_screen_highlighted_plan")
    val screenHighlightedPlanNew: String = "weekly",

    @SerializedName("splash_home_paywall_screen_x_button_delay_sec")
    val screenXButtonDelaySec: Int = 3,

    @SerializedName("splash_home_paywall_discount_popup_display")
    val discountPopupDisplay: Long = -2,

    @SerializedName("splash_home_paywall_discount_popup_plan_type")
    val discountPopupPlanType: String = "annual",

    @SerializedName("second_session_onward_iap_layout_variant")
    val secondSessionOnwardIapLayoutVariant: Int = 1,

    @SerializedName("second_session_onward_iap_count")
    val secondSessionOnwardIapCount: Int = -1,
)
