// Stand-in for the Vungle ad SDK (not served): init reports done, every load reports no fill; no network.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class RewardedAd(val context: Context, val placementId: String, val adConfig: AdConfig) {
    private var listener: RewardedAdListener? = null
    private var userId: String? = null

    fun setAdListener(listener: RewardedAdListener?) {
        this.listener = listener
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    /** Loads nothing: reports no fill on the main thread. */
    fun load(adMarkup: String?) {
        Handler(Looper.getMainLooper()).post {
            listener?.onAdFailedToLoad(this, VungleError(VungleError.NO_FILL, "No fill"))
        }
    }
}
