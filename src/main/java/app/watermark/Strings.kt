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

    /** [start], [value] and [end] as one text ("(0 / 5)"). */
    @JvmStatic
    fun format(value: Int, start: String, end: String): String = start + value + end
}
