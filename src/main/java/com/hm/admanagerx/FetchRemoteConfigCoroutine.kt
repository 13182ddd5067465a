/*
 * Suspends until Firebase Remote Config fetches and activates, returning the task's boolean
 * result.
 */
package com.hm.admanagerx

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await

suspend fun FirebaseRemoteConfig.fetchRemoteConfig(): Boolean = coroutineScope {
    fetchAndActivate().await()
}
