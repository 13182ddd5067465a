package com.hm.admanagerx

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.logging.Logger3.logError

suspend fun CoroutineScope.fetchAndActivate(remoteConfig: FirebaseRemoteConfig, listener: (Any?) -> Unit) {
    try {
        logError("Firebase fetch initiated")
        // A fetch taking longer than 6 s throws a timeout exception, which the catch below reports
        // as a failure on the main thread.
        val job = withTimeout(6000L) {
                remoteConfig.fetchRemoteConfig()
        }
        withContext(Dispatchers.Main) {
            firebaseFetchSuccess(job,listener)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            firebaseFetchFailure(null, e,listener)
        }
    }
}

/** The fetch finished: its result (activated or not) goes to the listener. */
fun firebaseFetchSuccess(result: Boolean?, listener: (Any?) -> Unit) {
    logError("Firebase fetch successful: $result")
    listener(result ?: false)
}

/** The fetch failed or timed out: the listener still runs, with its result or else false (not activated). */
fun firebaseFetchFailure(result: Boolean?, e: Exception, listener: (Any?) -> Unit) {
    logError("Firebase fetch failed: ${e.message}")
    listener(result ?: false)
}
