/*
 * Passes a key and a default to PrefsStore.readValue and returns the result.
 */
package app.prefs.usecase

import preferences.PrefsStore

class GetPrefsValue(val repository: PrefsStore) {

    fun getValue(defaultValue: Any?, key: String) = repository.readValue(defaultValue, key)
}
