// Stand-in for the Vungle ad SDK (not served): init reports done, every load reports no fill; no network.
package com.vungle.ads

interface RewardedAdListener {
    fun onAdFailedToLoad(ad: RewardedAd, adError: VungleError)
}
