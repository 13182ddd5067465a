package com.hm.admanagerx

/**
 * One ad placement's settings. adType names the format ("inter", "native", "banner", "app_open",
 * "rewarded", "rewarded_inter") in log lines and event names. A count of 0 turns its cap off.
 */
class AdConfig(
    var adType: String,
    var adId: String = "",
    var adIdYandex: String = "",
    var isAdShow: Boolean = true,
    var isAdLoadAgain: Boolean = false,
    var isAppOpenAdAppLevel: Boolean = false,
    var fullScreenAdCount: Long = 0L,
    var fullScreenAdLoadOnCount: Long = 0L,
    var fullScreenAdSessionCount: Long = 0L,
    @set:JvmName("assignNativeAdLayout") var nativeAdLayout: Int = 0,
    var yandexNativeLayout: Int = 0,
    var fullScreenAdLoadingLayout: Int = 0,
    @set:JvmName("assignShowLoadingBeforeAd") var showLoadingBeforeAd: Boolean = true,
) {
    // The callers set these two in setter form.
    fun setNativeAdLayout(layout: Int) { nativeAdLayout = layout }

    fun setShowLoadingBeforeAd(show: Boolean) { showLoadingBeforeAd = show }
}
