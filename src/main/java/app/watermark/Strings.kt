package app.watermark

import android.util.Log

/**
 * Shared string and log helpers.
 */
object Strings {
    // Logs message + value under tag.
    @JvmStatic
    fun logCall(message: String, value: Any?, tag: String) {
        Log.d(tag, message + value)
    }
}
