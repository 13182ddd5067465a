// Stand-in for Yandex Mobile Ads (not served): it loads nothing and every load reports no fill; no network.
package com.yandex.mobile.ads.nativeads

import com.yandex.mobile.ads.common.AdRequestError

interface NativeAdLoadListener {
    fun onAdLoaded(nativeAd: NativeAd)
    fun onAdFailedToLoad(error: AdRequestError)
}
