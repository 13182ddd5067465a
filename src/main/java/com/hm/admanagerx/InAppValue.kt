package com.hm.admanagerx

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Written (no file held it): the remote-config text value under [key], as the in-app update check
 * reads "inapp_update_type"; an empty string when the key has neither a fetched value nor a default.
 */
fun getInAppValue(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)
