/*
 * Holds the main paywall settings parsed by Gson, mixing integer, string and boolean values. Each
 * field maps to the JSON key in its annotation and keeps its default when that key is missing.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Plan choice comes from two separate keys, as the Int screenHighlightedPlan and the String
 * screenHighlightedPlanNew. playStoreRating stays as the text the JSON gives.
 */
@Keep
data class MainPaywallBlock(
    @SerializedName("main_paywall_screen_layout_variant")
    val screenLayoutVariant: Int = 4,
    @SerializedName("main_paywall_screen_highlighted_plan")
    val screenHighlightedPlan: Int = 1,
    @SerializedName("new_main_paywall_screen_highlighted_plan")
    val screenHighlightedPlanNew: String = "weekly",
    @SerializedName("main_paywall_discount_popup_display")
    val discountPopupDisplay: Long = -2,
    @SerializedName("main_paywall_discount_popup_plan_type")
    val discountPopupPlanType: String = "annual",
    @SerializedName("play_store_rating")
    val playStoreRating: String = "4.9",
    @SerializedName("can_show_pp_row")
    val canShowPpRow: Boolean = false,
)
