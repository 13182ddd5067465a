package com.hm.admanagerx

import adstate.setFullScreenAdShowing
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.ripple.TaskRunnable

/**
 * Full-screen callback shared by the ad loaders; [branch] selects the type of [owner]:
 * 0 interstitial, 1 app open, 2 rewarded, any other value rewarded interstitial. Branches 0 to 2
 * wait in AdFullScreenCallbackPending.kt (the paid-event listener, adjust/AdjustEventHelper and the
 * app-open loader are still out).
 */
class AdFullScreenCallback(
    @JvmField val owner: Any,
    @JvmField val branch: Int,
) : FullScreenContentCallback() {

    /**
     * The owner is cast according to branch on every callback, so a branch that does not match the
     * owner's class throws ClassCastException here rather than at construction.
     */
    override fun onAdClicked() {
        when (branch) {
            0, 1, 2 -> {} // these branches wait in AdFullScreenCallbackPending.kt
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
     * Each branch clears the showing flags that the matching onAdShowedFullScreenContent branch
     * set to true.
     */
    override fun onAdDismissedFullScreenContent() {
        when (branch) {
            0, 1, 2 -> {} // these branches wait in AdFullScreenCallbackPending.kt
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
     * A failed show never reaches onAdShowedFullScreenContent, so no showing flags were set and
     * none are cleared here.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (branch) {
            0, 1, 2 -> {} // these branches wait in AdFullScreenCallbackPending.kt
            else -> {
                val interX = owner as RewardedInterAdLoaderX
                logError(interX.adConfigManager.name + '_' + interX.adConfigManager.adConfig.adType + " Ad failed to show " + adError.message, interX.TAG)
                interX.rewardedInterAd = null
                interX.dialogDismiss()
                interX.adAnalyticsTracker.trackAdShowFailed()
                // A failed show must not leave a reward flagged as earned from an earlier attempt.
                interX.isUserRewardEarned = false
            }
        }
    }

    override fun onAdImpression() {
        when (branch) {
            0, 1, 2 -> {} // these branches wait in AdFullScreenCallbackPending.kt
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

    /**
     * Each branch clears or marks its ad reference as used here, so a loaded ad is shown at most
     * once before a reload.
     */
    override fun onAdShowedFullScreenContent() {
        when (branch) {
            0, 1, 2 -> {} // these branches wait in AdFullScreenCallbackPending.kt
            else -> {
                val interX = owner as RewardedInterAdLoaderX
                interX.context.logEvent2(interX.adConfigManager.name + '_' + interX.adConfigManager.adConfig.adType + "_show")
                logError(interX.adConfigManager.name + '_' + interX.adConfigManager.adConfig.adType + " Ad showed", interX.TAG)
                interX.rewardedInterAd = null
                // The rewarded interstitial tracks its show in adShowCount and also clears
                // rewardedInterAd, so this ad is not shown twice.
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
                // Unlike the other delayed posts, this one targets the main Looper explicitly, so
                // it runs on the main thread whichever thread delivered the callback.
                Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(interX, 27), 500)
            }
        }
    }
}
