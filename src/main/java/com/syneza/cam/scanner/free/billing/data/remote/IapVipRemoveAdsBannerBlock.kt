/*
 * Gson model for the VIP remove-ads banner, shaped like the result banner block but read from its
 * own raw JSON key with the same default text.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.syneza.cam.scanner.free.domain.models.iap.IapBannerLocalizedContent

/**
 * All-default parameters give a no-arg constructor, so missing keys keep the defaults shown.
 */
@Keep
data class IapVipRemoveAdsBannerBlock(
    @field:SerializedName("key_iap_vip_remove_ads_banner")
    val rawJson: String =
        "{\"display\":-2,\"variant\":\"A\",\"totalTimerMinutes\":5,\"planType\":\"monthly\"}",
    @field:SerializedName("bannerTitle")
    val bannerTitle: IapBannerLocalizedContent? = null,
    @field:SerializedName("bannerSubtitle")
    val bannerSubtitle: IapBannerLocalizedContent? = null
)
