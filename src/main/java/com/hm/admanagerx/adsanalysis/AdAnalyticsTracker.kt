package com.hm.admanagerx.adsanalysis

import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.logWithTimestamp

/**
 * Counts one placement's ad events (requests, loads, load failures, shows, show failures, impressions,
 * clicks, dismissals) for the ad analysis screen; every tracker is listed in [AdsManagerX.allAdsAnalysis].
 */
class AdAnalyticsTracker(val adName: String) {
    var requests = 0
    var loaded = 0
    var loadFailed = 0
    var shown = 0
    var showFailed = 0
    var impressions = 0
    var clicks = 0
    var dismissed = 0

    init {
        AdsManagerX.allAdsAnalysis.add(this)
    }

    private fun log(event: String) = logWithTimestamp("AdAnalytics", "$adName $event")

    fun trackAdRequest() { requests++; log("request") }
    fun trackAdLoaded() { loaded++; log("loaded") }
    fun trackAdLoadFailed() { loadFailed++; log("load failed") }
    fun trackAdShow() { shown++; log("show") }
    fun trackAdShowFailed() { showFailed++; log("show failed") }
    fun trackAdImpression() { impressions++; log("impression") }
    fun trackAdClicked() { clicks++; log("clicked") }
    fun trackAdDismissed() { dismissed++; log("dismissed") }
}
