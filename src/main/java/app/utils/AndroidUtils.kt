package app.utils

import android.content.Context
import android.text.format.Formatter
import app.navigation.DocumentClickHandler
import app.navigation.firstScreenIndex

/** The app's shared helpers (R8-merged under this name); written with the members that the build's callers use. */
object AndroidUtils {
    /** The step that starting the flow of [action] opens: its first screen; [flow] is unused at the start. */
    @JvmStatic
    fun resolveAction(action: DocumentClickHandler, flow: Any?): Int = firstScreenIndex(action.steps)

    /** [bytes] as a display size, e.g. "1.50 GB". */
    @JvmStatic
    fun formatFileSize(context: Context, bytes: Long): String = Formatter.formatFileSize(context, bytes)

    /** The text of what [supplier] gives; an empty string when it fails. */
    fun invokeOrEmpty(supplier: () -> Any?): String = try {
        supplier()?.toString().orEmpty()
    } catch (e: Exception) {
        ""
    }
}
