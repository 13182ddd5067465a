package app.pdf3

import app.remoteconfig.RemoteConfigInitializer
import com.hm.admanagerx.d
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

@Suppress("SuspiciousIndentation")
suspend fun remoteConfigFetch(
    onFetched: () -> Unit,
    listener: RemoteConfigManager
) {
    try {
        d("Firebase fetch initiated")
        val firebaseRemoteConfig = RemoteConfigInitializer.createRemoteConfig()
        // After 8000 ms withTimeout throws a cancellation exception, which the catch below sends
        // to the failure path.
        val isSuccess: Boolean = withTimeout(8000L) {
            fetchRemoteConfig(firebaseRemoteConfig)
        }
        // Callbacks always run on the main thread.
        withContext(Dispatchers.Main) {
            onRemoteConfigFetched(isSuccess, onFetched, listener)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            onRemoteConfigFailed(e, onFetched, listener)
        }
    }
}
