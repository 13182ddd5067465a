package com.hm.admanagerx

/** The app's ad placements, each with its AdConfig; the format follows from the placement's name. */
enum class AdConfigManager {
    SPLASH_INTER_AD, SPLASH_RETURN_AD, HOME_FILE_OPEN_INTER_AD, MERGE_INTER_AD, PDF_SAVE_INTER_AD,
    LOCK_UNLOCK_INTER_AD, OCR_MANUAL_INTER_AD, LANGUAGE_BACK_INTER_AD, VIEWER_EXTERNAL_SPLASH_AD,
    VIEWER_EXTERNAL_BACK_INTER_AD, VIEWER_INTERNAL_BACK_INTER_AD,
    NATIVE_HOME, NATIVE_TOOLS, NATIVE_INTERNAL_VIEWER, NATIVE_AD_RESULT, MAIN_NATIVE_AD_VARIANT_B,
    FAVOURITE_NATIVE, RESULT_NATIVE, SPLIT_RESULT_NATIVE, LANGUAGE_NATIVE, VIEWER_NATIVE,
    VIEWER_EXTERNAL_NATIVE_AD, OUT_SIDE_PDF_NATIVE, OUTSIDE_PDF_VIEWER_NATIVE, EXTERNAL_BANNER_NATIVE_AD,
    BANNER_HOME, BANNER_SEARCH, GALLERY_BANNER, SECONDARY_BANNER, CAMERA_SCREEN_BANNER, VIEWER_BANNER,
    VIEWER_EXTERNAL_BANNER_AD, OUTSIDE_PDF_VIEWER_BANNER,
    REWARDED_VIDEO_AD, REWARDED_VIDEO_AD_MAX_Q_SAVE, REWARDED_VIDEO_AD_OCR_LIMIT,
    REWARDED_SIMPLE_INTER, REWARDED_SIMPLE_INTER_MAX_Q_SAVE, REWARDED_SIMPLE_INTER_OCR_LIMIT,
    SPLIT_INTER_AD, TOOLS_INTER, CAMERA_GALLERY_INTER, BACKUP_INTER, TOOLS_NATIVE, RESULT_SCREEN_BANNER,
    VIP_REMOVE_ADS_BANNER, YANDEX_EDIT_BANNER_AD, YANDEX_TOOLS_RESULT_BANNER_AD,
    CUSTOM_APP_EVENTS,
    /** The app-level app-open ad that AppOpenAdManager shows when the app comes back to the foreground. */
    RESUME_APP_OPEN_AD;

    /** The placement's settings, which callers also read as `config`, `settings` and `value`. */
    val config: AdConfig get() = adConfig
    val settings: AdConfig get() = adConfig
    val value: AdConfig get() = adConfig

    val adConfig: AdConfig = AdConfig(
        when {
            name.startsWith("REWARDED_SIMPLE_INTER") -> "rewarded_inter"
            name.startsWith("REWARDED") -> "rewarded"
            name.contains("NATIVE") -> "native"
            name.contains("BANNER") -> "banner"
            name == "SPLASH_RETURN_AD" || name == "RESUME_APP_OPEN_AD" -> "app_open"
            else -> "inter"
        },
        isAppOpenAdAppLevel = name == "RESUME_APP_OPEN_AD",
    )
}
