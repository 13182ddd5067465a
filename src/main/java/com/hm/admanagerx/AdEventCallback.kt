/*
 * Adapts an optional no-argument callback into a one-argument function: each call checks the
 * argument's type for the chosen mode, then runs the callback and returns Unit.
 */
package com.hm.admanagerx

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.rewarded.RewardedAd
import events.CallbackArg

class AdEventCallback(
    private val mode: Int,
    private val callback: Function0<Unit>?
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Modes 1, 10, 12, 14 and 20 expect a loaded ad object and the listed others expect Unit;
        // a wrong type throws ClassCastException before the callback runs.
        when (mode) {
            1 -> value as InterstitialAd
            10 -> value as com.google.android.gms.ads.interstitial.InterstitialAd
            12 -> value as RewardedInterstitialAd
            14 -> value as RewardedAd
            20 -> value as com.google.android.gms.ads.rewarded.RewardedAd
            0,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            11,
            13,
            15,
            16,
            17,
            18,
            19,
            21,
            22,
            23,
            24,
            25,
            26,
            27,
            28 -> value as Unit
            else -> {
                // Any unlisted mode expects a CallbackArg, needs a non-null callback, and returns
                // the callback's result directly.
                value as CallbackArg
                return callback!!.invoke()
            }
        }
        callback?.invoke()
        return Unit
    }
}
