package com.syneza.cam.scanner.free.splashiap

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Reads the "splash_iap_config" remote value: `splash.first_open`, `splash.return_user` and
 * `intent`. A missing value, section or key, or one that does not parse, gives the
 * [SplashIapConfig] defaults.
 */
object SplashIapConfigProvider {

    /** The config of the splash launch: the first-open section or the returning-user one. */
    fun getConfig(isFirstOpen: Boolean): SplashIapConfig =
        section { it.optJSONObject("splash")?.optJSONObject(if (isFirstOpen) "first_open" else "return_user") }

    /** The config of a launch by another app's intent (open with). */
    fun getIntentConfig(): SplashIapConfig = section { it.optJSONObject("intent") }

    /** True when the value in use was fetched from the server, not a default. */
    fun isRemoteConfigActive(): Boolean = runCatching {
        FirebaseRemoteConfig.getInstance().getValue("splash_iap_config").source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
    }.getOrDefault(false)

    private fun section(pick: (JSONObject) -> JSONObject?): SplashIapConfig = runCatching {
        val json = FirebaseRemoteConfig.getInstance().getString("splash_iap_config")
        pick(JSONObject(json))?.let { Gson().fromJson(it.toString(), SplashIapConfig::class.java) }
    }.getOrNull() ?: SplashIapConfig()
}
