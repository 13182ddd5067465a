package com.hm.admanagerx

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Written (no file held it): reports one rewarded load result back to [loader], with the callbacks
 * captured when that request was made, as [InterAdLoadCallback] does for the interstitial. Either
 * way the loading flag is cleared, so the next load passes its checks.
 */
class RewardedLoadCallback(
    private val loader: RewardedAdLoader,
    private val configManager: AdConfigManager,
    private val onLoaded: MutableLiveData<Unit>?,
    private val onFailed: MutableLiveData<Unit>?,
) : RewardedAdLoadCallback() {
    private val tag get() = "${configManager.name}_${configManager.adConfig.adType}"

    override fun onAdFailedToLoad(adError: LoadAdError) {
        logError("${tag}_${adError.message}", "RewardedAdLoaderX")
        logEvent2(loader.context, "${tag}_failed")
        loader.rewardedAd = null
        loader.isLoading = false
        onFailed?.postValue(Unit)
        loader.analyticsTracker.trackAdLoadFailed()
    }

    override fun onAdLoaded(ad: RewardedAd) {
        logError("$tag Ad loaded", "RewardedAdLoaderX")
        logEvent2(loader.context, "${tag}_loaded")
        loader.isLoading = false
        loader.rewardedAd = ad
        onLoaded?.postValue(Unit)
        loader.analyticsTracker.trackAdLoaded()
    }
}
