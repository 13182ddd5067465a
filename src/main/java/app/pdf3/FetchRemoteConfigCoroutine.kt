/*
 * Suspends on Remote Config fetchAndActivate and returns its Boolean; a failed task makes await
 * throw.
 */
package app.pdf3

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.tasks.await

suspend fun fetchRemoteConfig(firebaseRemoteConfig: FirebaseRemoteConfig): Boolean {
    val task: Task<Boolean> = firebaseRemoteConfig.fetchAndActivate()
    return task.await()
}
