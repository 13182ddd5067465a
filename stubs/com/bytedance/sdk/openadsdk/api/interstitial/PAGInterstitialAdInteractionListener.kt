// Stand-in for the Pangle ad SDK (not served): only the callback types the app implements; it loads no ads.
package com.bytedance.sdk.openadsdk.api.interstitial

interface PAGInterstitialAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}
