// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: it loads nothing,
// and every load reports no fill (LoadAdError code 3) on the main thread, so the app's no-fill paths run.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Initialisation completes at once, with no network adapters. */
object MobileAds {
    private var requestConfiguration = RequestConfiguration()
    private var muted = false
    private var volume = 1f

    @JvmStatic fun initialize(context: Context, listener: OnInitializationCompleteListener? = null) {
        LoadAdError.post { listener?.onInitializationComplete(InitializationStatus(emptyMap())) }
    }
    @JvmStatic fun initialize(context: Context) = initialize(context, null)
    @JvmStatic fun getRequestConfiguration(): RequestConfiguration = requestConfiguration
    @JvmStatic fun setRequestConfiguration(configuration: RequestConfiguration) { requestConfiguration = configuration }
    @JvmStatic fun setAppMuted(value: Boolean) { muted = value }
    @JvmStatic fun setAppVolume(value: Float) { volume = value }
}
