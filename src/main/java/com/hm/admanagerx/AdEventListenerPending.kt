package com.hm.admanagerx

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.hm.admanagerx.adjust.attachPaidEventListener

/**
 * The native kind of [AdEventListener], out of the build while its owner NativeAdLoader2 is in no
 * file; its constructor and branches move back there when it comes in.
 */
class AdEventListenerPending private constructor(
    val kind: Int,
    val configManager: AdConfigManager,
    val owner: Any,
    val adTag: String
) : AdListener() {

    constructor(configManager: AdConfigManager, owner: NativeAdLoader2, adTag: String) :
        this(KIND_NATIVE, configManager, owner, adTag)

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            else -> {
                val owner = owner as NativeAdLoader2
                adError.toString().logEvent("NativeAdLoaderX")
                logEventToFirebase(owner.application, "${configManager.name}_${configManager.adConfig.adType}_failed")
                owner.errorLiveData?.k(adError.message)
                owner.analyticsTracker.trackAdLoadFailed()
            }
        }
    }

    override fun onAdImpression() {
        when (kind) {
            else -> {
                super.onAdImpression()
                val owner = owner as NativeAdLoader2
                logEventToFirebase(owner.application, "${configManager.name}_${configManager.adConfig.adType}_impression")
                "${configManager.name}_${configManager.adConfig.adType} onAdImpression".logEvent("NativeAdLoaderX")
                owner.impressed = true
                owner.nativeAd?.trackPaidEvent(owner.application)
                // The paid-event listener is attached only while the loader holds an ad.
                if (owner.nativeAd != null) {
                    attachPaidEventListener(this, adTag, "Native_Ad", configManager.name)
                }
                owner.impressionLiveData?.k(Unit)
                owner.analyticsTracker.trackAdImpression()
            }
        }
    }

    override fun onAdClicked() {
        when (kind) {
            else -> {
                super.onAdClicked()
                val message = "${configManager.name}_${configManager.adConfig.adType} onAdClicked"
                val owner = owner as NativeAdLoader2
                message.logEvent("NativeAdLoaderX")
                logEventToFirebase(owner.application, "${configManager.name}_${configManager.adConfig.adType}_clicked")
                owner.clickLiveData?.k(Unit)
                owner.analyticsTracker.trackAdClicked()
            }
        }
    }

    private companion object {
        const val KIND_NATIVE = 1
    }
}
