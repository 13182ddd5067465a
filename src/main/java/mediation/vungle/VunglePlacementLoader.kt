package mediation.vungle

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.RewardedAd

/**
 * Callback for finished initialization of the given placement ID.
 * [loadAd] Event method for when the init request was successful, creates the [RewardedAd] for the placement, sets the listener and loads it.
 * [onInitializeError] Event method for when the init request was unsuccessful, notifies failed ad request.
 */
class VunglePlacementLoader(
    val adapter: VungleMediationAdapter,
    val context: Context,
    val placementId: String
) : InitCallback {
    /**
     * Called by VungleSdkInitializer once the SDK is initialized, either right away or after a
     * queued init succeeds.
     */
    override fun loadAd() {
        val adConfig = VungleMediationAdapter.a(adapter)
        VungleMediationAdapter.f(adapter, RewardedAd(context, placementId, adConfig))
        VungleMediationAdapter.c(adapter).setAdListener(adapter)

        // User ID is only passed when it is neither null nor empty.
        if (!TextUtils.isEmpty(VungleMediationAdapter.d(adapter))) {
            VungleMediationAdapter.c(adapter).setUserId(VungleMediationAdapter.d(adapter))
        }

        VungleMediationAdapter.c(adapter).load(null)
    }

    /**
     * The init error is logged under the adapter tag and then reported as the failure of this
     * load.
     */
    override fun onInitializeError(error: AdError) {
        Log.w(VungleMediationAdapter.TAG, error.toString())
        VungleMediationAdapter.b(adapter).onFailure(error)
    }
}
