package com.hm.admanagerx

import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.T_2
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker

class BannerAdManager(
    context: Application
) {

    lateinit var mAdConfigManager: AdConfigManager
    lateinit var adConfig: AdConfig

    var adView: AdView? = null

    var loaded: Boolean = false
    var impressed: Boolean = false

    var loadedLiveData: T_2<Any?>? = null
    var errorLiveData: T_2<Any?>? = null
    var clickLiveData: T_2<Any?>? = null
    var impressionLiveData: T_2<Any?>? = null

    var adSize: AdSize? = null

    val application: Application = context

    val analyticsTracker: AdAnalyticsTracker by lazy {
        AdAnalyticsTracker(application)
    }

    /**
     * Checks run in order and the first match wins, so an offline premium user gets NoNetwork.
     */
    fun resolveState(): AdRequestDenial {
        return when {
            !application.isNetworkAvailable() -> AdRequestDeniedReason.NoNetwork
            isPremium(application) || isAdsRemoved(application) -> AdRequestDeniedReason.Premium
            !adConfig.isAdShow -> AdRequestDeniedReason.AdsDisabled
            // False when adView is null, so LoadInProgress needs an existing view.
            adView?.isLoading == true -> AdRequestDeniedReason.LoadInProgress
            else -> AdRequestDeniedReason.ReadyToGo
        }
    }

    fun showIn(frameLayout: FrameLayout?) {

        // Every state other than ReadyToGo empties the container; ReadyToGo with no adView leaves
        // it as it is.
        if (resolveState() != AdRequestDeniedReason.ReadyToGo) {
            frameLayout?.removeAllViews()
        } else if (adView != null) {
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            if (frameLayout != null) {
                frameLayout.post {
                    // adView is read again inside post because it may have changed before the
                    // runnable runs.
                    val view = adView ?: return@post
                    // An ad view can only have one parent at a time.
                    (view.parent as? ViewGroup)?.removeView(view)
                    // Clearing first keeps at most one child in the container.
                    frameLayout.removeAllViews()
                    frameLayout.addView(view, params)
                }
            }
        }
    }
}
