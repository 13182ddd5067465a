// Stand-in for Yandex Mobile Ads (not served): it loads nothing and every load reports no fill; no network.
package com.yandex.mobile.ads.nativeads

/** Never created by the stand-in, since no load fills. */
class NativeAd {
    private var binder: NativeAdViewBinder? = null

    fun bindNativeAd(binder: NativeAdViewBinder) {
        this.binder = binder
    }

    fun destroy() {
        binder = null
    }
}
