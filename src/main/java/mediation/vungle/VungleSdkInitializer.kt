package mediation.vungle

import android.content.Context
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.VunglePrivacySettings
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/** Singleton wrapper class around [VungleAds]. This is an [InitializationListener] that initializes the Vungle Android SDK.  */
object VungleSdkInitializer : InitializationListener {
    /**
     * Set from the first initialize call until onSuccess or onError; getAndSet lets only the
     * caller that flips it from false to true start the SDK init.
     */
    val initializing = AtomicBoolean(false)
    /**
     * Callbacks waiting on the one outstanding init; every entry is notified once and the list is
     * cleared on success or error.
     */
    val pendingCallbacks = ArrayList<InitCallback>()

    init {
        // Runs once, when the object is first used, so the integration name is set before any
        // init. Dots become underscores, so "1.2.3" is sent as "1_2_3".
        VungleAds.setIntegrationName(
            VungleAds.WrapperFramework.admob, "7.4.2.0".replace('.', '_')
        )
    }

    /**
     * Sends the COPPA status to Vungle.
     *
     * @param tagForChildDirectedTreatment An int value from the Google Mobile Ads SDK request configuration.
     */
    fun setCoppaStatus(tagForChildDirectedTreatment: Int) {
        // Values other than TRUE or FALSE leave the Vungle COPPA setting as it was.
        when (tagForChildDirectedTreatment) {
            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE -> VunglePrivacySettings.setCOPPAStatus(true)
            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE -> VunglePrivacySettings.setCOPPAStatus(false)
            else -> {}
        }
    }

    /**
     * Initializes the [VungleAds] SDK.
     *
     * @param appId Application ID.
     * @param context Context used for the [VungleAds.init] method.
     * @param callback Init callback when the Vungle Android SDK has been initialized or error.
     */
    fun initialize(appId: String?, context: Context, callback: InitCallback) {
        // Already initialized, so the callback loads at once and nothing is queued.
        if (VungleAds.isInitialized()) {
            callback.loadAd()
            return
        }

        val isInitializing = initializing.getAndSet(true)

        // Another init is in flight; this callback is served when that init finishes.
        if (isInitializing) {
            pendingCallbacks.add(callback)
            return
        }

        // COPPA status must reach Vungle before init, so it is read from the current Mobile Ads
        // configuration here.
        val mobileAdsRequestConfig = MobileAds.getRequestConfiguration()
        setCoppaStatus(mobileAdsRequestConfig.tagForChildDirectedTreatment)

        VungleAds.init(context, appId!!, this)
        pendingCallbacks.add(callback)
    }

    // Vungle Android SDK callback method for a successful initialization call.
    override fun onSuccess() {
        for (callback in pendingCallbacks) {
            callback.loadAd()
        }
        pendingCallbacks.clear()

        // Reset after the callbacks run; once init has succeeded, later calls return at the
        // isInitialized check.
        initializing.set(false)
    }

    // Vungle Android SDK callback method for an unsuccessful initialization call.
    override fun onError(vungleError: VungleError) {
        val error = VungleMediationAdapter.getAdError(vungleError)

        for (callback in pendingCallbacks) {
            callback.onInitializeError(error)
        }
        pendingCallbacks.clear()

        // Reset so a later initialize call starts a fresh init after a failure.
        initializing.set(false)
    }
}
