// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: it loads nothing,
// and every load reports no fill (LoadAdError code 3) on the main thread, so the app's no-fill paths run.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

/** Never loaded: load reports no fill, so no instance reaches the app. */
abstract class InterstitialAd {
    abstract val adUnitId: String
    var fullScreenContentCallback: FullScreenContentCallback? = null
    abstract val responseInfo: ResponseInfo
    private var paidEventListener: OnPaidEventListener? = null
    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paidEventListener = listener }
    fun getOnPaidEventListener(): OnPaidEventListener? = paidEventListener
    open fun setImmersiveMode(value: Boolean) {}
    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            LoadAdError.post { callback.onAdFailedToLoad(LoadAdError.noFill()) }
        }
    }
}
