/*
 * Holds the remote in-app purchase settings as one object that Gson fills by reflection, with one
 * nested block per paywall, popup, banner, routing or card section. Each property is bound to its
 * JSON key by @SerializedName on the backing field, so names can differ, as iapResultBanner reads
 * discount_banner_display_success_screen.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class IapConfig(
    @field:SerializedName("splash_onboarding_paywall")
    val splashOnboardingPaywall: SplashOnboardingPaywallBlock = SplashOnboardingPaywallBlock(),

    @field:SerializedName("splash_home_paywall")
    val splashHomePaywall: SplashHomePaywallBlock = SplashHomePaywallBlock(),

    @field:SerializedName("intent_paywall")
    val intentPaywall: IntentPaywallBlock = IntentPaywallBlock(),

    @field:SerializedName("main_paywall")
    val mainPaywall: MainPaywallBlock = MainPaywallBlock(),

    @field:SerializedName("exit_paywall_discount_popup")
    val exitPaywallDiscountPopup: ExitPaywallDiscountPopupBlock = ExitPaywallDiscountPopupBlock(),

    @field:SerializedName("inter_close_remove_ads_popup")
    val interCloseRemoveAdsPopup: InterCloseRemoveAdsPopupBlock = InterCloseRemoveAdsPopupBlock(),

    @field:SerializedName("discount_banner_display_success_screen")
    val iapResultBanner: IapResultBannerBlock = IapResultBannerBlock(),

    @field:SerializedName("premium_banner_failover_display_reader_screen")
    val iapVipRemoveAdsBanner: IapVipRemoveAdsBannerBlock = IapVipRemoveAdsBannerBlock(),

    @field:SerializedName("premium_banner_failover_display_scanner_screen")
    val iapCameraScreenBanner: IapCameraScreenBannerBlock = IapCameraScreenBannerBlock(),

    @field:SerializedName("discount_floating_icon_home_display")
    val homeScreenIapPromo: HomeScreenIapPromoBlock = HomeScreenIapPromoBlock(),

    @field:SerializedName("revenue_cat_paywall")
    val revenueCatPaywall: RevenueCatPaywallBlock = RevenueCatPaywallBlock(),

    @field:SerializedName("iap_routing")
    val iapRouting: IapRoutingBlock = IapRoutingBlock(),

    @field:SerializedName("save_quality_premium")
    val saveQualityPremium: SaveQualityPremium = SaveQualityPremium(),

    @field:SerializedName("ocr_quality_popup")
    val ocrPremiumPopup: OcrPremiumPopup = OcrPremiumPopup(),

    @field:SerializedName("tell_us_card")
    val tellUsCard: TellUsCardBlock = TellUsCardBlock(),
)
