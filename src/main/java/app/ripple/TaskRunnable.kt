package app.ripple

import androidx.core.widget.NestedScrollView

/**
 * Runs one of several posted actions on [target], chosen by [kind]. Only kind 3 (the rating
 * sheet) is in the build; the other kinds wait in TaskRunnablePending.kt.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // 130 is View.FOCUS_DOWN: the sheet scrolls to its bottom.
            3 -> ((target) as NestedScrollView).fullScroll(130)
            else -> {} // these kinds wait in TaskRunnablePending.kt
        }
    }
}
