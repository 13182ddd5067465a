// Stand-in for Yandex Mobile Ads (not served): it loads nothing and every load reports no fill; no network.
package com.yandex.mobile.ads.common

class ImpressionData(val rawData: String)
