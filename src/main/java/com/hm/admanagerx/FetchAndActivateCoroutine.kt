package com.hm.admanagerx

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import logging.logError

suspend fun CoroutineScope.fetchAndActivate(remoteConfig: FirebaseRemoteConfig, listener: (Any?) -> Unit) {
    try {
        logError("Firebase fetch initiated")
        // A fetch taking longer than 6 s throws a timeout exception, which the catch below reports
        // as a failure on the main thread.
        val job = withTimeout(6000L) {
                fetchRemoteConfig(remoteConfig)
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
