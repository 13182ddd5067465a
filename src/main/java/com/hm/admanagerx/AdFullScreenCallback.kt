/*
 * Routes Google Mobile Ads full-screen callbacks to one of four ad loaders chosen by branch. Every
 * callback casts the untyped owner to the loader type for that branch, so an owner that doesn't
 * match branch throws ClassCastException on the first callback. Each branch logs an event,
 * forwards to the loader's LiveData or listener fields, and updates state the loaders share: the
 * full-screen-showing flag, the app-open-showing flag, and the loader's ad reference, counters and
 * progress dialog. The SDK sets the order: showed raises the flags and may start a reload,
 * impression attaches paid-event listeners, dismissed lowers the flags again, and failed-to-show
 * drops the ad and its dialog without touching those flags.
 */
package com.hm.admanagerx

import adstate.setAppOpenAdShowing
import adstate.setFullScreenAdShowing
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.hm.admanagerx.adjust.attachPaidEventListener
import app.pdf3.DispatchRunnable
import app.util.AppUtils.Companion.logErrorForAd
import app.ripple.TaskRunnable
import paidevents.PaidEventListener

/**
 * Full-screen callback shared by the ad loaders; [branch] selects the type of [owner]:
 * 0 interstitial, 1 app open, 2 rewarded, any other value rewarded interstitial.
 */
class AdFullScreenCallback(
    @JvmField val owner: Any,
    @JvmField val branch: Int,
) : FullScreenContentCallback() {

    /**
     * Each branch reports the click three ways: through the loader's callback field, as an
     * analytics event, and through its tracker. The app-open branch has no tracker call and
     * doesn't call super.
     */
    override fun onAdClicked() {
        when (branch) {
            0 -> {
                val inter = owner as InterAdLoader
                super.onAdClicked()
                inter.clickedLiveData?.k(Unit)
                // The event name joins the config name, the ad type and the action with
                // underscores; a config named HOME with ad type INTER logs HOME_INTER_clicked.
                inter.context.logEvent2(inter.adConfigManager.name + "_" + inter.adConfigManager.adConfig.adType + "_" + "clicked")
                logError(inter.adConfigManager.name + "_" + inter.adConfigManager.adConfig.adType + " onAdClicked", "InterAdLoaderX")

                inter.analyticsTracker.trackAdClicked()
            }
            2 -> {
                val adManager = owner as RewardedAdLoader
                super.onAdClicked()
                adManager.onImpression?.k(Unit)
                adManager.context.logEvent2(adManager.adConfigManager.name + "_" + adManager.adConfigManager.adConfig.adType + "_" + "clicked")
                logError(adManager.adConfigManager.name + "_" + adManager.adConfigManager.adConfig.adType + " onAdClicked", "RewardedAdLoaderX")
                adManager.analyticsTracker.trackAdClicked()
            }
            1 -> {
                // The app-open owner exposes application rather than context, so its events are
                // logged through the Application.
                val loader = owner as AoaActivityState
                logError(loader.adConfigManager.name + "_" + loader.adConfigManager.adConfig.adType + " Ad clicked", "AppOpenAdX")
                loader.application.logEvent2(loader.adConfigManager.name + "_" + loader.adConfigManager.adConfig.adType + "_" + "clicked")
                loader.clickedLiveData?.k(Unit)
            }
            else -> {
                val adManager = owner as RewardedInterAdLoaderX
                super.onAdClicked()
                adManager.onAdClicked?.k(Unit)
                adManager.context.logEvent2(adManager.adConfigManager.name+"_" + adManager.adConfigManager.adConfig.adType + "_clicked")
                logError(adManager.adConfigManager.name+"_" + adManager.adConfigManager.adConfig.adType + " onAdClicked", adManager.TAG)
                adManager.adAnalyticsTracker.trackAdClicked()
            }
        }
    }

    /**
     * Dismissal undoes the showing flags raised in onAdShowedFullScreenContent. It also closes
     * whatever loading dialog the loader still holds, so the screen underneath is usable again.
     */
    override fun onAdDismissedFullScreenContent() {
        when (branch) {
            0 -> {
                val inter = owner as InterAdLoader
                logError(inter.adConfigManager.name + "_" + inter.adConfigManager.adConfig.adType + " Ad dismissed", "InterAdLoaderX")
                inter.shownLiveData?.k(Unit)
                inter.dismissProgressDialog()
                setFullScreenAdShowing(inter.context, false)
            }
            2 -> {
                val adManager = owner as RewardedAdLoader
                logError(adManager.adConfigManager.name + "_" + adManager.adConfigManager.adConfig.adType + " Ad dismissed", "RewardedAdLoaderX")
                adManager.onShown?.k(Unit)
                adManager.loadingDialog?.dismiss()
                adManager.loadingDialog = null
                setFullScreenAdShowing(adManager.context, false)
            }
            1 -> {
                val loader = owner as AoaActivityState
                // This matches the guarded set in onAdShowedFullScreenContent: an app-level
                // app-open ad never raises the shared full-screen flag, so it must not clear one
                // that another ad may have set.
                if (!loader.adConfig.isAppOpenAdAppLevel) {
                    setFullScreenAdShowing(loader.application, false)
                }
                // isAdShowing is the loader's own flag and is cleared on every dismissal, whatever
                // the app-level setting.
                loader.isAdShowing = false
                logError(loader.adConfigManager.name + "_" + loader.adConfigManager.adConfig.adType + " Ad dismissed", "AppOpenAdX")
                loader.dismissedLiveData?.k(Unit)
                loader.progressDialog?.dismiss()
                loader.progressDialog = null
                // The app-open-showing flag is cleared last, after the listeners and the dialog
                // have been handled.
                setAppOpenAdShowing(loader.application, false)
            }
            else -> {
                val interX = owner as RewardedInterAdLoaderX
                logError(interX.adConfigManager.name + '_' + interX.adConfigManager.adConfig.adType + " Ad dismissed", interX.TAG)
                interX.onAdClose?.k(Unit)
                interX.dialogDismiss()
                setFullScreenAdShowing(interX.context, false)
            }
        }
    }

    /**
     * A failed show drops the loader's ad reference so the same ad can't be shown again. No
     * showing flag is touched here, because these flags are only raised in
     * onAdShowedFullScreenContent.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (branch) {
            0 -> {
                val inter = owner as InterAdLoader
                logError(inter.adConfigManager.name + "_" + inter.adConfigManager.adConfig.adType + " Ad failed to show " + adError.message, "InterAdLoaderX")
                inter.interstitialAd = null
                // Resetting lastLoadOnCount to 0 along with the null ad puts the loader back in
                // the same state as after a successful show in onAdShowedFullScreenContent.
                inter.lastLoadOnCount = 0L
                inter.dismissProgressDialog()
                inter.analyticsTracker.trackAdShowFailed()
            }
            2 -> {
                val adManager = owner as RewardedAdLoader
                logError(adManager.adConfigManager.name + "_" + adManager.adConfigManager.adConfig.adType + " Ad failed to show " + adError.message, "RewardedAdLoaderX")
                adManager.rewardedAd = null
                adManager.loadingDialog?.dismiss()
                adManager.loadingDialog = null
                adManager.analyticsTracker.trackAdShowFailed()
            }
            1 -> {
                val loader = owner as AoaActivityState
                loader.isAdShowing = false
                logError(loader.adConfigManager.name + "_" + loader.adConfigManager.adConfig.adType + " Ad failed to show " + adError.message, "AppOpenAdX")
                loader.appOpenAd = null
                loader.lastLoadOnCount = 0L
                loader.progressDialog?.dismiss()
                loader.progressDialog = null
            }
            else -> {
                val interX = owner as RewardedInterAdLoaderX
                logError(interX.adConfigManager.name + '_' + interX.adConfigManager.adConfig.adType + " Ad failed to show " + adError.message, interX.TAG)
                interX.rewardedInterAd = null
                interX.dialogDismiss()
                interX.adAnalyticsTracker.trackAdShowFailed()
                // The reward flag is reset so that an earlier reward can't carry over into the
                // next show attempt.
                interX.isUserRewardEarned = false
            }
        }
    }

    /**
     * The impression callback attaches paid-event handling to the ad that is still held and posts
     * a delayed follow-up task to the loader. The rewarded-interstitial branch does neither; it
     * only logs and forwards.
     */
    override fun onAdImpression() {
        when (branch) {
            2 -> {
                val adManager = owner as RewardedAdLoader
                super.onAdImpression()
                adManager.rewardedAd?.setOnPaidEventListener(PaidEventReporter(adManager.context, 3))
                adManager.rewardedAd?.adUnitId?.let {
                    adManager.rewardedAd?.attachPaidEventListener(it, "Rewarded_Ad", adManager.adConfigManager.name)
                }
                // Handler() with no argument binds to the calling thread's Looper and throws on a
                // thread without one. The last branch of onAdShowedFullScreenContent passes the
                // main Looper explicitly instead.
                Handler().postDelayed(TaskRunnable(adManager, 26), 500)
                adManager.context.logEvent2(adManager.adConfigManager.name + '_' + adManager.adConfigManager.adConfig.adType + "_" + "impression")
                adManager.onDismissed?.k(Unit)
                logError(adManager.adConfigManager.name + '_' + adManager.adConfigManager.adConfig.adType + " onAdImpression", "RewardedAdLoaderX")
                adManager.analyticsTracker.trackAdImpression()
            }
            0 -> {
                val inter = owner as InterAdLoader
                logErrorForAd("InterAdLoaderX onAdImpression")
                super.onAdImpression()
                // Both paid-event hooks are skipped once interstitialAd is null;
                // onAdShowedFullScreenContent sets them before it sets it to null.
                inter.interstitialAd?.setOnPaidEventListener(PaidEventReporter(inter.context, 2))
                inter.interstitialAd?.adUnitId?.let {
                    inter.interstitialAd?.attachPaidEventListener(it, "Inter_Ad", inter.adConfigManager.name)
                }
                Handler().postDelayed(TaskRunnable(inter, 24), 500)
                // Splash and external viewer ads don't count towards the inter ad counter
                if (inter.adConfigManager != AdConfigManager.SPLASH_INTER_AD && inter.adConfigManager != AdConfigManager.SPLASH_RETURN_AD && inter.adConfigManager != AdConfigManager.PDF_SAVE_INTER_AD && inter.adConfigManager != AdConfigManager.VIEWER_EXTERNAL_SPLASH_AD && inter.adConfigManager != AdConfigManager.VIEWER_EXTERNAL_BACK_INTER_AD) {
                    inter.context.setIpuCount(inter.context.getIpuCount() + 1)
                }
                inter.context.logEvent2(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + "_" + "impression")
                inter.impressionLiveData?.k(Unit)
                logError(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + " onAdImpression", "InterAdLoaderX")
                inter.analyticsTracker.trackAdImpression()
            }
            1 -> {
                val loader = owner as AoaActivityState
                // The app-open ad takes PaidEventListener with only the Application, unlike the
                // PaidEventReporter used with a numeric argument in the other branches.
                loader.appOpenAd?.setOnPaidEventListener(PaidEventListener(loader.application))
                loader.appOpenAd?.adUnitId?.let {
                    loader.appOpenAd?.attachPaidEventListener(it, "App_Open_Ad", loader.adConfigManager.name)
                }
                // The delayed follow-up is posted with code 1 here, while
                // onAdShowedFullScreenContent posts code 0 to the same runnable type after 300 ms.
                Handler().postDelayed(AppOpenRunnable(loader, 1), 500)
                logError(loader.adConfigManager.name + '_' + loader.adConfigManager.adConfig.adType + " Ad impression", "AppOpenAdX")
                loader.application.logEvent2(loader.adConfigManager.name + '_' + loader.adConfigManager.adConfig.adType + "_" + "impression")
                loader.impressionLiveData?.k(Unit)
            }
            else -> {
                val interX = owner as RewardedInterAdLoaderX
                super.onAdImpression()
                interX.context.logEvent2(interX.adConfigManager.name+'_' + interX.adConfigManager.adConfig.adType + "_" + "impression")
                interX.onAdImpression?.k(Unit)
                logError(interX.adConfigManager.name+'_' + interX.adConfigManager.adConfig.adType + " onAdImpression", interX.TAG)
                interX.adAnalyticsTracker.trackAdImpression()
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (branch) {
            2 -> {
                val adManager = owner as RewardedAdLoader
                adManager.context.logEvent2(adManager.adConfigManager.name + '_' + adManager.adConfigManager.adConfig.adType + "_" + "show")
                logError(adManager.adConfigManager.name + '_' + adManager.adConfigManager.adConfig.adType + " Ad showed", "RewardedAdLoaderX")
                // The rewarded branch keeps rewardedAd after showing. It sets lastLoadOnCount to
                // 1, unlike the inter and app-open branches, which set it to 0.
                adManager.lastLoadOnCount = 1L
                setFullScreenAdShowing(adManager.context, true)
                adManager.onClosed?.k(Unit)
                // A reload is started only when the config asks for one, so the next show can find
                // a fresh ad.
                if (adManager.adConfig.isAdLoadAgain) {
                    adManager.retryLoad()
                }
                // The session counter only advances when the config sets a positive full-screen
                // session count; a setting of 0 leaves sessionCount unchanged.
                if (adManager.adConfig.fullScreenAdSessionCount > 0) {
                    adManager.sessionCount += 1
                }
                adManager.analyticsTracker.trackAdShow()
            }
            0 -> {
                val inter = owner as InterAdLoader
                logErrorForAd("InterAdLoaderX onAdShowedFullScreenContent ")
                inter.context.logEvent2(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + "_" + "show")
                logError(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + " Ad showed", "InterAdLoaderX")
                // The paid-event hooks must be attached before the next line clears
                // interstitialAd, because that is the last point at which this branch still holds
                // the ad.
                inter.interstitialAd?.setOnPaidEventListener(PaidEventReporter(inter.context, 2))
                inter.interstitialAd?.adUnitId?.let {
                    inter.interstitialAd?.attachPaidEventListener(it, "Inter_Ad", inter.adConfigManager.name)
                }
                // Clearing the reference means a later show call can't present an ad that has
                // already been shown, and it makes the loader's next load start from an empty
                // slot.
                inter.interstitialAd = null
                inter.lastLoadOnCount = 0L
                setFullScreenAdShowing(inter.context, true)
                inter.closedLiveData?.k(Unit)
                // The reload decision is logged before it is acted on, so the log shows why a
                // reload did or did not start.
                logError(inter.adConfigManager.name + '_' + inter.adConfigManager.adConfig.adType + " loadAgainCheck = " + inter.adConfig.isAdLoadAgain, "InterAdLoaderX")
                if (inter.adConfig.isAdLoadAgain) {
                    inter.reloadAd()
                }
                if (inter.adConfig.fullScreenAdSessionCount > 0) {
                    inter.sessionCount += 1
                }
                inter.analyticsTracker.trackAdShow()
                // This callback object itself is handed to the delayed task together with the
                // loader, one second after the show.
                Handler().postDelayed(DispatchRunnable(11, this, inter), 1000)
            }
            1 -> {
                val loader = owner as AoaActivityState
                loader.application.logEvent2(loader.adConfigManager.name + '_' + loader.adConfigManager.adConfig.adType + "_" + "show")
                logError(loader.adConfigManager.name + '_' + loader.adConfigManager.adConfig.adType + " Ad showed", "AppOpenAdX")
                // The app-level setting decides whether an app-open ad takes part in the shared
                // full-screen flag; the dismiss branch checks the same condition before clearing
                // it.
                if (!loader.adConfig.isAppOpenAdAppLevel) {
                    setFullScreenAdShowing(loader.application, true)
                }
                loader.isAdShowing = true
                loader.lastLoadOnCount = 0L
                loader.shownLiveData?.k(Unit)
                // The effect is to reload when either isAdLoadAgain or isAppOpenAdAppLevel is
                // true. For example, false and true still reloads, and only false and false skips
                // the reload.
                if (loader.adConfig.isAdLoadAgain) {
                    loader.reloadAd()
                } else {
                    if (loader.adConfig.isAppOpenAdAppLevel) {
                        loader.reloadAd()
                    }
                }
                if (loader.adConfig.fullScreenAdSessionCount > 0) {
                    loader.sessionCount += 1
                }
                // The app-open flag is raised after the reload has been requested and the session
                // count updated, then a follow-up is posted after 300 ms.
                setAppOpenAdShowing(loader.application, true)
                Handler().postDelayed(AppOpenRunnable(loader, 0), 300)
            }
            else -> {
                val interX = owner as RewardedInterAdLoaderX
                interX.context.logEvent2(interX.adConfigManager.name + '_' + interX.adConfigManager.adConfig.adType + "_show")
                logError(interX.adConfigManager.name + '_' + interX.adConfigManager.adConfig.adType + " Ad showed", interX.TAG)
                // Like the inter branch, the rewarded-interstitial branch drops its ad reference
                // once it is on screen, but it records adShowCount as 1.
                interX.rewardedInterAd = null
                interX.adShowCount = 1L
                setFullScreenAdShowing(interX.context, true)
                interX.onAdShow?.k(Unit)
                if (interX.adConfig.isAdLoadAgain) {
                    interX.reloadAd()
                }
                if (interX.adConfig.fullScreenAdSessionCount > 0) {
                    interX.adSessionCount += 1
                }
                interX.adAnalyticsTracker.trackAdShow()
                // This branch alone posts its follow-up on the main Looper explicitly, so it
                // doesn't depend on the thread the SDK calls back on.
                Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(interX, 27), 500)
            }
        }
    }
}
