// Stand-in for Yandex Mobile Ads (not served): it loads nothing and every load reports no fill; no network.
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    /** Nothing to start: reports completion on the main thread. */
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationCompleted() }
    }
}
