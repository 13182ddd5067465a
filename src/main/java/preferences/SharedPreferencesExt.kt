/*
 * Writes one long value to preferences and applies the edit asynchronously.
 */
package preferences

import android.content.SharedPreferences

object SharedPreferencesExt {
    @JvmStatic
    fun putLong(preferences: SharedPreferences, key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }
}
