/*
 * Reads and writes single preference values by key. The runtime type of the default or the value
 * picks the typed getter or setter, for example readValue(0, key) reads an Int. Strings, Ints,
 * Booleans and Longs are handled; any other type is returned unchanged on read and ignored on
 * write.
 */
package preferences

import app.prefs.PreferenceStore

class PrefsStore(val prefsDataSource: PreferenceStore) {

    fun readValue(defaultValue: Any?, key: String): Any? {
        val tinyDB = prefsDataSource.tinyDB
        return try {
            when (defaultValue) {
                is String -> prefsDataSource.getStringPref(key, defaultValue)
                is Int -> tinyDB.prefs.getInt(key, defaultValue)
                is Boolean -> tinyDB.prefs.getBoolean(key, defaultValue)
                is Long -> prefsDataSource.getLongPref(key, defaultValue)
                else -> defaultValue
            }
        } catch (e: Exception) {
            // Any exception while reading, such as a stored value of a different type, yields the
            // default instead.
            defaultValue
        }
    }

    fun writeValue(value: Any?, key: String) {
        val tinyDB = prefsDataSource.tinyDB
        when (value) {
            is String -> tinyDB.prefs.edit().putString(key, value).apply()
            is Int -> prefsDataSource.putIntPref(key, value)
            is Boolean -> tinyDB.prefs.edit().putBoolean(key, value).apply()
            is Long -> prefsDataSource.putLongPref(key, value)
        }
    }
}
