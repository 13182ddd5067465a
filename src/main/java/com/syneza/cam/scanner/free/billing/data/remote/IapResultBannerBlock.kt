/*
 * Gson model for the result banner: the banner's settings stay as raw JSON text, beside optional
 * localized title and subtitle objects.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.syneza.cam.scanner.free.domain.models.iap.IapBannerLocalizedContent

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses, and absent
 * keys keep these values.
 */
@Keep
data class IapResultBannerBlock(
    @field:SerializedName("key_iap_result_banner")
    val rawJson: String =
        "{\"display\":-2,\"variant\":\"A\",\"totalTimerMinutes\":5,\"planType\":\"monthly\"}",
    @field:SerializedName("bannerTitle")
    val bannerTitle: IapBannerLocalizedContent? = null,
    @field:SerializedName("bannerSubtitle")
    val bannerSubtitle: IapBannerLocalizedContent? = null
)
