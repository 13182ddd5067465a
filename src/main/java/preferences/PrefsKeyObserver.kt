package preferences

import ads.ActionDispatcher
import channels.Sink
import permissions.PermissionUtils

suspend fun observePrefKeys(sink: Sink<Any?>, store: PrefsStore, keys: Set<String>) {
    val listener = PreferenceListener(keys, sink)
    val androidInternal = store.prefsDataSource.tinyDB.prefs
    // Registered before awaiting, so changes made while suspended reach the sink.
    androidInternal.registerOnSharedPreferenceChangeListener(listener)
    // Suspends until the sink closes; the callback then releases the listener
    PermissionUtils.awaitClose(sink, ActionDispatcher(10, store, listener))
}
