/*
 * Receives the outcome of a rewarded interstitial load and writes it into the owning loader,
 * logging an event and telling the analytics tracker either way. Failure clears the ad, loading
 * flag and reward flag and dismisses any loading dialog; success stores the ad.
 */
package com.hm.admanagerx

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class RewardedInterAdLoadCallback(
    private val loader: RewardedInterAdLoaderX,
    private val configManager: AdConfigManager,
    private val onLoaded: MutableLiveData<Any?>?,
    private val onFailed: MutableLiveData<String?>?
) : RewardedInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        logError("${configManager.name}_${configManager.value.adType}_${adError.message}", loader.TAG)
        logEvent2(loader.context, "${configManager.name}_${configManager.value.adType}_failed")
        loader.rewardedInterAd = null
        onFailed?.k(adError.message)
        loader.dialogDismiss()
        // Clearing the flag lets the next load request pass the loading check.
        loader.adRequestLoading = false
        loader.isUserRewardEarned = false
        loader.adAnalyticsTracker.trackAdLoadFailed()
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        logEvent2(loader.context, "${configManager.name}_${configManager.value.adType}_loaded")
        loader.adRequestLoading = false
        logError("${configManager.name}_${configManager.value.adType} Ad loaded", loader.TAG)
        loader.rewardedInterAd = null
        loader.rewardedInterAd = ad
        // Attaching the loader's callback routes show, dismiss and click events of this ad back to
        // the loader.
        loader.rewardedInterAd?.fullScreenContentCallback = loader.rewardedInterCallback
        onLoaded?.k(ad)
        loader.adAnalyticsTracker.trackAdLoaded()
    }
}
