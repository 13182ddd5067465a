// Stand-in for Yandex Mobile Ads (not served): it loads nothing and every load reports no fill; no network.
package com.yandex.mobile.ads.appopenad

import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData

interface AppOpenAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(impressionData: ImpressionData?)
}
