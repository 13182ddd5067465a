package overrides

/** A hook that answers a remote-config key before the remote value; unset, every key reads the remote value. */
object RemoteConfigOverrides {
    @JvmStatic
    var provider: ((String) -> String?)? = null
}
