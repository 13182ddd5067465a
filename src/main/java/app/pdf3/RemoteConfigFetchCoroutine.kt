package app.pdf3

import app.remoteconfig.RemoteConfigInitializer
import com.hm.admanagerx.d
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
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

/** The values are in: [FirebaseFetchSuccess] (the body R8 split off) logs it, runs the waiting block, marks the initializer done. */
suspend fun onRemoteConfigFetched(isSuccess: Boolean, onFetched: () -> Unit, listener: FirebaseInitializer) =
    coroutineScope { (FirebaseFetchSuccess(isSuccess, onFetched, listener, null) as suspend CoroutineScope.() -> Unit)(this) }

/** The fetch failed or timed out: [FirebaseFetchFailure] logs it, runs the block on the defaults, marks the initializer done too. */
suspend fun onRemoteConfigFailed(e: Exception, onFetched: () -> Unit, listener: FirebaseInitializer) =
    coroutineScope { (FirebaseFetchFailure(e, onFetched, listener, null) as suspend CoroutineScope.() -> Unit)(this) }
