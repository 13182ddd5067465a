package app.utils

import app.navigation.DocumentClickHandler
import app.navigation.firstScreenIndex

/** The app's shared helpers (R8-merged under this name); written with the members that the build's callers use. */
object AndroidUtils {
    /** The step that starting the flow of [action] opens: its first screen; [flow] is unused at the start. */
    @JvmStatic
    fun resolveAction(action: DocumentClickHandler, flow: Any?): Int = firstScreenIndex(action.steps)
}
