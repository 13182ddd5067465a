/*
 * Resolves a configuration string for one fixed key, preferring a non-blank override, then the
 * remote config value, then the caller's default.
 */
package app.remoteconfig2

import data.repo.RepositoryHolder
import overrides.RemoteConfigOverrides

class ApiKeyProvider(val repository: RepositoryHolder) {
   operator fun invoke(default: String?): Any? {
       val key = "chabi_vision_api_key"
       var result = default
       // A null default skips every lookup, so invoke(null) returns null.
       if (default != null) {
           try {
               val remoteConfigWrapper = repository.remoteSource
               // A non-blank override value takes precedence over the remote config value
               val value = RemoteConfigOverrides.provider?.invoke(key)?.takeIf { !it.isBlank() }
                   ?: try {
                       remoteConfigWrapper.firebaseRemoteConfig.getString(key)!!
                   } catch (e: Exception) {
                       default
                   }
               // An empty value keeps the default: with a blank override and a remote value of "",
               // the default comes back unchanged.
               if (value.isNotEmpty()) {
                   result = value
               }
           } catch (e: Exception) {
           }
       }
       return result
   }

}
