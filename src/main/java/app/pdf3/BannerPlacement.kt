package app.pdf3

/** Where an IAP banner shows; [prefix] keeps each placement's visit counters apart in the preferences. */
enum class BannerPlacement(val prefix: String) {
    CAMERA_SCREEN_BANNER("camera_screen_banner"),
    RESULT_SCREEN_BANNER("result_screen_banner"),
    VIP_REMOVE_ADS_BANNER("vip_remove_ads_banner")
}
