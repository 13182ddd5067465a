/*
 * Groups the ApiKeyProvider so callers reach it as getRemoteConfigValue.
 */
package app.remoteconfig2

data class RemoteConfigUseCases (
    val getRemoteConfigValue : ApiKeyProvider
)
