// Stand-in for the Vungle ad SDK (not served): init reports done, every load reports no fill; no network.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object VungleAds {
    enum class WrapperFramework { admob }

    private var initialized = false

    @JvmStatic
    fun setIntegrationName(framework: WrapperFramework, version: String) {}

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    /** Nothing to start: marks the SDK ready and reports success on the main thread. */
    @JvmStatic
    fun init(context: Context, appId: String, listener: InitializationListener) {
        Handler(Looper.getMainLooper()).post {
            initialized = true
            listener.onSuccess()
        }
    }
}
