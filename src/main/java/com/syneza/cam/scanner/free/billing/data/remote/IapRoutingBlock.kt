/*
 * Gson model of paywall routing flags and values from one remote payload; each field maps to a
 * snake_case key and keeps its default when that key is absent.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IapRoutingBlock(
    @field:SerializedName("splash_subscription_type")
    val splashSubscriptionType: Int = 0,
    @field:SerializedName("save_pdf_paywall_display")
    val savePdfPaywallDisplay: Long = -1L,
    @field:SerializedName("discounted_paywall_enabled")
    val discountedPaywallEnabled: Boolean = true,
    @field:SerializedName("language_after_paywall_enabled")
    val languageAfterPaywallEnabled: Boolean = true,
    @field:SerializedName("pay_wall_screen_handle")
    val payWallScreenHandle: String = "DELAYED_24H",
    @field:SerializedName("discount_popup_layout_variant")
    val discountPopupLayoutVariant: Int = 1,
    @field:SerializedName("paywall_trial_toggle")
    val paywallTrialToggle: Boolean = true,
    @field:SerializedName("is_show_remove_ads_event")
    val isShowRemoveAdsEvent: Boolean = false,
    @field:SerializedName("pro_filters_enabled")
    val proFiltersEnabled: Boolean = true
)
