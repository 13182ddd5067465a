/*
 * Camera-screen IAP banner settings with the same default JSON and optional localized title and
 * subtitle as the home promo, but no popup variant.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import app.meta.NameAlias
import com.syneza.cam.scanner.free.domain.models.iap.IapBannerLocalizedContent

@Keep
data class IapCameraScreenBannerBlock(

    @NameAlias("key_iap_camera_screen_banner")
    val rawJson: String = "{\"display\":-2,\"variant\":\"A\",\"totalTimerMinutes\":5,\"planType\":\"monthly\"}",


    @NameAlias("bannerTitle")
    val bannerTitle: IapBannerLocalizedContent? = null,

    @NameAlias("bannerSubtitle")
    val bannerSubtitle: IapBannerLocalizedContent? = null
)
