/*
 * Holds the intent paywall settings that Gson reads from a JSON object. Each field is bound to the
 * JSON key in its SerializedName annotation and falls back to its declared default when that key
 * is absent.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson builds the object through it, and keys missing from the JSON keep these values.
 */
@Keep
data class IntentPaywallBlock(
    @SerializedName("intent_paywall_screen_display")
    val screenDisplay: Long = -2,
    @SerializedName("new_intent_paywall_screen_highlighted_plan")
    val screenHighlightedPlanNew: String = "monthly",
    @SerializedName("intent_paywall_screen_plan_type")
    val screenPlanType: String = "weekly",
    @SerializedName("intent_paywall_screen_x_button_delay_sec")
    val screenXButtonDelaySec: Int = 3,
    @SerializedName("intent_paywall_discount_popup_display")
    val discountPopupDisplay: Long = -2,
    @SerializedName("intent_paywall_discount_popup_plan_type")
    val discountPopupPlanType: String = "annual",
    @SerializedName("intent_paywall_layout_variant")
    val layoutVariant: Int = 1,
    @SerializedName("intent_paywall_count")
    val count: Int = -1
)
