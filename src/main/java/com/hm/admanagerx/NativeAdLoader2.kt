package com.hm.admanagerx

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.nativead.NativeAd
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker

/**
 * Written (no file held it): one native placement's loader, as [BannerAdManager] is the banner's: its loaded
 * ad, its impressed flag, the event signals and the placement's event counts. [AdsManagerX.loadNativeAd] keeps
 * one a placement, and the native kind of [AdEventListener] logs and counts each event of its ad here.
 */
class NativeAdLoader2(context: Application, val mAdConfigManager: AdConfigManager) {

    val application: Application = context

    var nativeAd: NativeAd? = null
    var impressed: Boolean = false

    var errorLiveData: MutableLiveData<Any?>? = null
    var clickLiveData: MutableLiveData<Any?>? = null
    var impressionLiveData: MutableLiveData<Any?>? = null

    val analyticsTracker: AdAnalyticsTracker by lazy { SwitchingInvoker(this, 1).invoke() as AdAnalyticsTracker }
}
