package overrides

/**
 * Values that replace remote config values by key. [provider] answers a key with its value, or null
 * to keep the remote value; while it is null, every key keeps its remote value.
 */
object RemoteConfigOverrides {
    @JvmStatic
    var provider: ((String) -> String?)? = null
}
