package com.hm.admanagerx

import adstate.setFullScreenAdShowing
import android.os.Handler
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.hm.admanagerx.adjust.attachPaidEventListener
import app.pdf3.DispatchRunnable
import app.util.AppUtils.Companion.logErrorForAd
import app.ripple.TaskRunnable

/**
 * The branches of [AdFullScreenCallback] whose members are still out of the build (the impression and
 * show of 0 interstitial: AppUtils.logErrorForAd waits in AppUtilsPending.kt, DispatchRunnable has no
 * kind 11); each moves back there when they come in.
 */
class AdFullScreenCallbackPending(
    @JvmField val owner: Any,
    @JvmField val branch: Int,
) : FullScreenContentCallback() {

    override fun onAdImpression() {
        when (branch) {
            0 -> {
                val inter = owner as InterAdLoader
                logErrorForAd("InterAdLoaderX onAdImpression")
                super.onAdImpression()
                // Both paid-event hooks are skipped once interstitialAd is null, and
                // onAdShowedFullScreenContent sets it to null.
                inter.interstitialAd?.setOnPaidEventListener(PaidEventReporter(inter.context, 2))
                inter.interstitialAd?.adUnitId?.let {
                    inter.interstitialAd?.attachPaidEventListener(it, "Inter_Ad", inter.adConfigManager.name)
                }
                // Handler() with no argument binds to the calling thread's Looper, so this
                // callback has to arrive on a Looper thread.
                Handler().postDelayed(TaskRunnable(inter, 24), 500)
                // Splash and external viewer ads don't count towards the inter ad counter
                if (inter.adConfigManager != AdConfigManager.SPLASH_INTER_AD && inter.adConfigManager != AdConfigManager.SPLASH_RETURN_AD && inter.adConfigManager != AdConfigManager.PDF_SAVE_INTER_AD && inter.adConfigManager != AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD && inter.adConfigManager != AdConfigManager.VIEWER_EXTERNAL_BACK_INTER_AD) {
                    // The counter is read, incremented and written back without locking, so
                    // concurrent increments can be lost.
                    inter.context.setIpuCount(inter.context.getIpuCount() + 1)
                }
                inter.context.logEvent2(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + "_" + "impression")
                inter.impressionLiveData?.k(Unit)
                logError(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + " onAdImpression", "InterAdLoaderX")
                inter.analyticsTracker.trackAdImpression()
            }
        }
    }

    /**
     * Each branch clears or marks its ad reference as used here, so a loaded ad is shown at most
     * once before a reload.
     */
    override fun onAdShowedFullScreenContent() {
        when (branch) {
            0 -> {
                val inter = owner as InterAdLoader
                logErrorForAd("InterAdLoaderX onAdShowedFullScreenContent ")
                inter.context.logEvent2(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + "_" + "show")
                logError(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + " Ad showed", "InterAdLoaderX")
                // The interstitial reference is cleared on show, so only reloadAd, when
                // isAdLoadAgain is true, supplies the next ad.
                inter.interstitialAd = null
                inter.lastLoadOnCount = 0L
                setFullScreenAdShowing(inter.context, true)
                inter.closedLiveData?.k(Unit)
                logError(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + " loadAgainCheck = " + inter.adConfig.isAdLoadAgain, "InterAdLoaderX")
                if (inter.adConfig.isAdLoadAgain) {
                    inter.reloadAd()
                }
                // Session counting is active only for a positive fullScreenAdSessionCount; zero or
                // a negative value leaves sessionCount unchanged.
                if (inter.adConfig.fullScreenAdSessionCount > 0) {
                    inter.sessionCount += 1
                }
                inter.analyticsTracker.trackAdShow()
                // The follow-up delays differ by type: 1000 ms here, 300 ms for app open and 500
                // ms for rewarded interstitial.
                Handler().postDelayed(DispatchRunnable(11, this, inter), 1000)
            }
        }
    }
}
