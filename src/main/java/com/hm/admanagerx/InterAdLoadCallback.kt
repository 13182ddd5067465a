package com.hm.admanagerx

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Reports one interstitial load result back to [loader], with the callbacks captured when that request
 * was made: a loaded ad is kept with the loader's full-screen callback (AdFullScreenCallback 0) attached; either way the loading
 * flag is cleared, so the next load passes its checks.
 */
class InterAdLoadCallback(
    private val configManager: AdConfigManager,
    private val loader: InterAdLoader,
    private val requestedAt: Long,
    private val onLoaded: MutableLiveData<Unit>?,
    private val onFailed: MutableLiveData<Unit>?,
) : InterstitialAdLoadCallback() {
    private val tag get() = "${configManager.name}_${configManager.adConfig.adType}"

    override fun onAdFailedToLoad(adError: LoadAdError) {
        logError("${tag}_${adError.message} after ${System.currentTimeMillis() - requestedAt} ms", "InterAdLoaderX")
        loader.context.logEvent2("${tag}_failed")
        loader.interstitialAd = null
        loader.isLoading = false
        onFailed?.postValue(Unit)
        loader.analyticsTracker.trackAdLoadFailed()
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        logError("$tag Ad loaded after ${System.currentTimeMillis() - requestedAt} ms", "InterAdLoaderX")
        loader.context.logEvent2("${tag}_loaded")
        loader.isLoading = false
        loader.interstitialAd = ad
        ad.fullScreenContentCallback = AdFullScreenCallback(loader, 0)
        onLoaded?.postValue(Unit)
        loader.analyticsTracker.trackAdLoaded()
    }
}
