package app.remoteconfig

import android.app.Application
import app.config.RemoteConfigValue

class RemoteConfigHolder(
    val context: Application,
    val getRemoteConfigValue: RemoteConfigValue
) {
    /**
     * Volatile so a value written on one thread is seen by readers on other threads.
     */
    @Volatile
    var cachedValue: String? = null
}
