// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: it loads nothing,
// and every load reports no fill (LoadAdError code 3) on the main thread, so the app's no-fill paths run.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

/** A banner view that stays empty: loadAd reports no fill to its listener. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    /** Null until an ad loads, so always null here. */
    val responseInfo: ResponseInfo? = null
    private var paidEventListener: OnPaidEventListener? = null
    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paidEventListener = listener }
    fun getOnPaidEventListener(): OnPaidEventListener? = paidEventListener
    var isLoading: Boolean = false
        private set
    private var size: AdSize? = null

    fun setAdSize(adSize: AdSize) { size = adSize }

    fun loadAd(request: AdRequest) {
        isLoading = true
        LoadAdError.post { isLoading = false; adListener?.onAdFailedToLoad(LoadAdError.noFill()) }
    }

    fun destroy() { adListener = null }
}
