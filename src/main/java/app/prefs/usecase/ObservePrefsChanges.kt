/*
 * Turns SharedPreferences change callbacks into a Flow of the changed keys that belong to a given
 * set.
 */
package app.prefs.usecase

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import preferences.PrefsStore

/**
 * The keys of [keys] as they are written, one emission per change, while collected.
 */
class ObservePrefsChanges(val repository: PrefsStore) {

    fun observeKeys(keys: Set<String>): Flow<String> = callbackFlow {
        val prefs = repository.prefsDataSource.tinyDB.prefs
        // Null keys and keys outside the set are dropped. trySend does not suspend, so the
        // callback never blocks.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null && key in keys) trySend(key)
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // awaitClose keeps the flow open until collection stops and then unregisters the listener,
        // so each collector gets its own listener.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
