/*
 * Forwards a value and its key to PrefsStore.writeValue and returns nothing.
 */
package app.prefs.usecase

import preferences.PrefsStore

class UpdatePrefsValue(val repository: PrefsStore) {

    fun setValue(value: Any?, key: String) {
        repository.writeValue(value, key)
    }
}
