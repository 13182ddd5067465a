/*
 * Reads and writes int, long and string values in the holder's prefs. Int reads default to 0, and
 * int writes go through an edit that is applied. Long writes are handed to MessageFormatter.
 */
package app.prefs

import util.MessageFormatter

class PreferenceStore(
    val tinyDB: PreferencesHolder
) {

    fun getIntPref(key: String): Int = tinyDB.prefs.getInt(key, 0)

    fun getLongPref(key: String, defaultValue : Long): Long {
        return tinyDB.prefs.getLong(key, defaultValue)
    }

    fun getStringPref(key: String, defaultValue: String): String? {
        return tinyDB.prefs.getString(key, defaultValue)
    }

    fun putIntPref(key: String, value: Int) {
        tinyDB.prefs.edit().putInt(key, value).apply()
    }

    fun putLongPref(key: String, value: Long) {
        MessageFormatter.putLong(tinyDB.prefs, key, value)
    }
}
