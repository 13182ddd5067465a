/*
 * Home-screen IAP promo settings: a raw JSON string whose default has display -2, variant A, a
 * 5-minute timer and monthly plan, optional localized banner texts, and popup variant "A".
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import app.meta.NameAlias
import com.syneza.cam.scanner.free.domain.models.iap.IapBannerLocalizedContent

@Keep
data class HomeScreenIapPromoBlock(

    @NameAlias("key_home_screen_iap_promo")
    val rawJson: String = "{\"display\":-2,\"variant\":\"A\",\"totalTimerMinutes\":5,\"planType\":\"monthly\"}",


    @NameAlias("bannerTitle")
    val bannerTitle: IapBannerLocalizedContent? = null,

    @NameAlias("bannerSubtitle")
    val bannerSubtitle: IapBannerLocalizedContent? = null,

    @NameAlias("popup_variant")
    val popupVariant: String = "A"

)
