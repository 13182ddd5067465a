package com.hm.admanagerx

import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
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

    var loadedLiveData: MutableLiveData<Any?>? = null
    var errorLiveData: MutableLiveData<Any?>? = null
    var clickLiveData: MutableLiveData<Any?>? = null
    var impressionLiveData: MutableLiveData<Any?>? = null

    var adSize: AdSize? = null

    val application: Application = context

    val analyticsTracker: AdAnalyticsTracker by lazy {
        AdAnalyticsTracker(mAdConfigManager.name)
    }

    /**
     * Checks run in order and the first match wins, so an offline premium user gets offline.
     */
    fun resolveState(): AdRequestDenial {
        return when {
            !application.isNetworkAvailable() -> AdRequestDeniedReason.offline
            isPremium(application) || isAdsRemoved(application) -> AdRequestDeniedReason.premium
            !adConfig.isAdShow -> AdRequestDeniedReason.adsDisabled
            // False when adView is null, so loading needs an existing view.
            adView?.isLoading == true -> AdRequestDeniedReason.loading
            else -> AdRequestDeniedReason.readyToGo
        }
    }

    fun showIn(frameLayout: FrameLayout?) {

        // Every state other than readyToGo empties the container; readyToGo with no adView leaves
        // it as it is.
        if (resolveState() != AdRequestDeniedReason.readyToGo) {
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
