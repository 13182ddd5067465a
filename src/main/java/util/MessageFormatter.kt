package util

import android.content.SharedPreferences

/**
 * Shared preference and message helpers.
 */
object MessageFormatter {
    @JvmStatic
    fun putLong(prefs: SharedPreferences, key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }
}
