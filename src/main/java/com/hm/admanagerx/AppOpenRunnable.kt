package com.hm.admanagerx

/**
 * Written (no file held it; AdFullScreenCallback 1 posts it): the app-open ad's delayed steps. Kind 0
 * (300 ms after the show) dismisses the loading dialog, as TaskRunnable 27 does for the rewarded
 * interstitial; kind 1 (500 ms after the impression) drops the shown ad, as TaskRunnable 24 and 26 do.
 */
class AppOpenRunnable(private val loader: AoaActivityState, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                loader.progressDialog?.dismiss()
                loader.progressDialog = null
            }
            else -> loader.appOpenAd = null
        }
    }
}
