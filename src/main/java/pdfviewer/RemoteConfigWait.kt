package pdfviewer

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.fetchRemoteConfig
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The outside viewer's wait for the remote values before its reader starts (its lazy kind 3):
 * the fetch result, or null when it takes longer than the caller allows.
 */
class RemoteConfigWait {
    suspend fun awaitWithTimeout(timeoutMs: Long): Boolean? =
        withTimeoutOrNull(timeoutMs) { FirebaseRemoteConfig.getInstance().fetchRemoteConfig() }
}
