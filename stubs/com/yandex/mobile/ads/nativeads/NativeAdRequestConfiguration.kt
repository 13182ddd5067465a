// Stand-in for Yandex Mobile Ads (not served): it loads nothing and every load reports no fill; no network.
package com.yandex.mobile.ads.nativeads

class NativeAdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = NativeAdRequestConfiguration(adUnitId)
    }
}
