package util

import android.content.SharedPreferences
import android.util.Log

/**
 * Shared preference and message helpers.
 */
object MessageFormatter {
    @JvmStatic
    fun putLong(prefs: SharedPreferences, key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    /** Logs [e] with [message] under [tag]. */
    @JvmStatic
    fun logException(e: Throwable, message: String, tag: String) {
        Log.e(tag, message, e)
    }
}
