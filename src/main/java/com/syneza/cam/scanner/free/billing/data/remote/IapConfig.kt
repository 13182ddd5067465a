package com.syneza.cam.scanner.free.billing.data.remote

import com.google.gson.annotations.SerializedName as b
import androidx.annotation.Keep

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and a config
 * built with none of these keys still holds a default block for each one. Several property names
 * differ from their quoted keys, so renaming a property is harmless, but editing a quoted key
 * changes what it is matched against.
 */
@Keep
data class IapConfig(
    @field:b("splash_onboarding_paywall")
    val splashOnboardingPaywall: SplashOnboardingPaywallBlock = SplashOnboardingPaywallBlock(),

    @field:b("splash_home_paywall")
    val splashHomePaywall: SplashHomePaywallBlock = SplashHomePaywallBlock(),

    @field:b("intent_paywall")
    val intentPaywall: IntentPaywallBlock = IntentPaywallBlock(),

    @field:b("main_paywall")
    val mainPaywall: MainPaywallBlock = MainPaywallBlock(),

    @field:b("exit_paywall_discount_popup")
    val exitPaywallDiscountPopup: ExitPaywallDiscountPopupBlock = ExitPaywallDiscountPopupBlock(),

    @field:b("inter_close_remove_ads_popup")
    val interCloseRemoveAdsPopup: InterCloseRemoveAdsPopupBlock = InterCloseRemoveAdsPopupBlock(),

    @field:b("discount_banner_display_success_screen")
    val iapResultBanner: IapResultBannerBlock = IapResultBannerBlock(),

    @field:b("premium_banner_failover_display_reader_screen")
    val iapVipRemoveAdsBanner: IapVipRemoveAdsBannerBlock = IapVipRemoveAdsBannerBlock(),

    @field:b("premium_banner_failover_display_scanner_screen")
    val iapCameraScreenBanner: IapCameraScreenBannerBlock = IapCameraScreenBannerBlock(),

    @field:b("discount_floating_icon_home_display")
    val homeScreenIapPromo: HomeScreenIapPromoBlock = HomeScreenIapPromoBlock(),

    @field:b("revenue_cat_paywall")
    val revenueCatPaywall: RevenueCatPaywallBlock = RevenueCatPaywallBlock(),

    @field:b("iap_routing")
    val iapRouting: IapRoutingBlock = IapRoutingBlock(),

    @field:b("save_quality_premium")
    val saveQualityPremium: SaveQualityPremium = SaveQualityPremium(),

    @field:b("ocr_quality_popup")
    val ocrPremiumPopup: OcrPremiumPopup = OcrPremiumPopup(),

    @field:b("tell_us_card")
    val tellUsCard: TellUsCardBlock = TellUsCardBlock(),
)
