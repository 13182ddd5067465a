package preferences

import ads.ActionDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun observePrefKeys(sink: ProducerScope<Any?>, store: PrefsStore, keys: Set<String>) {
    val listener = PreferenceListener(keys, sink)
    val androidInternal = store.prefsDataSource.tinyDB.prefs
    // Registered before awaiting, so changes made while suspended reach the sink.
    androidInternal.registerOnSharedPreferenceChangeListener(listener)
    // Suspends until the sink closes; the callback then releases the listener
    sink.awaitClose(ActionDispatcher(10, store, listener))
}
