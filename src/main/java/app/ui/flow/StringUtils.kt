package app.ui.flow

import android.content.Context
import app.ui.AppUtils
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Small helpers that R8 pulled out of their callers: the end of a data class's toString, a
 * three-part concatenation, an analytics event with one (name, value) parameter, and a toast of a
 * string resource.
 */
object StringUtils {

    /** Appends [value] and [end] to [builder] and gives the whole text. */
    @JvmStatic
    fun appendToString(value: Int, end: String, builder: StringBuilder): String {
        builder.append(value)
        builder.append(end)
        return builder.toString()
    }

    @JvmStatic fun appendInt(value: Int, end: String, builder: StringBuilder): String = appendToString(value, end, builder)
    @JvmStatic fun appendTotal(value: Int, end: String, builder: StringBuilder): String = appendToString(value, end, builder)

    @JvmStatic fun concat(a: String, b: String, c: String): String = a + b + c

    /** Sends [eventName] with the one parameter [pair]. */
    @JvmStatic
    fun logEvent(pair: Pair<String, String?>, tree: EventsTree.Companion, eventName: String) {
        tree.trackEvent(eventName, mapOf(pair))
    }

    @JvmStatic
    fun logPairEvent(pair: Pair<String, String?>, tree: EventsTree.Companion, eventName: String) = logEvent(pair, tree, eventName)

    /** Shows the string [resId] of [self] as the app's toast on [activity]; [nullMessage] names a missing string. */
    @JvmStatic
    fun showMessage(self: Context, resId: Int, nullMessage: String, activity: Context, isDark: Boolean) {
        val text = checkNotNull(self.getString(resId)) { nullMessage }
        AppUtils.showCustomToast(activity, text, isDark)
    }
}
