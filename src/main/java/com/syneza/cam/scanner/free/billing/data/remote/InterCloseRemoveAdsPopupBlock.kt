/*
 * Carries the popup's display count and highlighted plan, both integers read by Gson from the keys
 * named in their annotations.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InterCloseRemoveAdsPopupBlock(
    @SerializedName("inter_close_remove_ads_popup_display_count")
    val displayCount: Int = 3,
    @SerializedName("inter_close_remove_ads_popup_highlighted_plan")
    val highlightedPlan: Int = 1,
)
