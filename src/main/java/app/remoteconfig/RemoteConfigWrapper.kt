package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Holds a FirebaseRemoteConfig instance.
 */
class RemoteConfigWrapper(val firebaseRemoteConfig: FirebaseRemoteConfig)
