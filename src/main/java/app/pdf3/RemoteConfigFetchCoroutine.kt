package app.pdf3

import app.remoteconfig.RemoteConfigInitializer
import com.hm.admanagerx.d
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

@Suppress("SuspiciousIndentation")
suspend fun remoteConfigFetch(
    onFetched: () -> Unit,
    listener: FirebaseInitializer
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

/** What FirebaseInitializer.initialize starts: the fetch, on the main scope. */
fun launchRemoteConfigFetch(onFetched: () -> Unit, listener: FirebaseInitializer) {
    CoroutineScope(Dispatchers.Main).launch { remoteConfigFetch(onFetched, listener) }
}

/** The values are in: the initializer counts as done and the waiting block runs. */
fun onRemoteConfigFetched(isSuccess: Boolean, onFetched: () -> Unit, listener: FirebaseInitializer) {
    d("Firebase fetch done: $isSuccess")
    listener.initialized = true
    onFetched()
}

/** The fetch failed or timed out: the block runs on the defaults, and the next call fetches again. */
fun onRemoteConfigFailed(e: Exception, onFetched: () -> Unit, listener: FirebaseInitializer) {
    Timber.e(e)
    onFetched()
}
