package app.ripple

import androidx.core.widget.NestedScrollView
import app.pdf3.showKeyboardDelayed
import app.ui.binding.TextFieldBinding

/**
 * Runs one of several posted actions on [target], chosen by [kind]. Kinds 3 (the rating
 * sheet) and 4 (a password field) are in the build; the other kinds wait in TaskRunnablePending.kt.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // 130 is View.FOCUS_DOWN: the sheet scrolls to its bottom.
            3 -> ((target) as NestedScrollView).fullScroll(130)
            // The password popups' field takes the focus and the keyboard once laid out.
            4 -> ((target) as TextFieldBinding).run {
                passwordEt.requestFocus()
                showKeyboardDelayed(passwordEt)
            }
            else -> {} // these kinds wait in TaskRunnablePending.kt
        }
    }
}
