/*
 * Keeps the application, an ApiKeyProvider and a volatile cached string that is null until set.
 */
package app.remoteconfig

import android.app.Application
import app.remoteconfig2.ApiKeyProvider

class RemoteConfigHolder(
    val context: Application,
    val getRemoteConfigValue: ApiKeyProvider
) {
    @Volatile
    var cachedValue: String? = null
}
