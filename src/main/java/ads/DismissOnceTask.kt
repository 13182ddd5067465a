/*
 * Dismisses a dialog at most once across all tasks sharing the same flag, and every branch behaves
 * identically.
 */
package ads

import android.app.Dialog

import kotlin.jvm.internal.Ref

/**
 * Dismisses the dialog only on the first invocation, tracked through [flag].
 */
class DismissOnceTask(
    val flag: Ref.BooleanRef,
    val dialog: Dialog?,
    val branch: Int
) : Function0<Unit> {
    

        override fun invoke() {
            when (branch) {
                0 -> {
        // The flag is set before dismissing, so a re-entrant call does nothing. With a null dialog
        // the flag is still set.
        if (!flag.element) {
            flag.element = true
            dialog?.dismiss()
        }
                }
                1 -> {
        if (!flag.element) {
            flag.element = true
            dialog?.dismiss()
        }
                }
                else -> {
        if (!flag.element) {
            flag.element = true
            dialog?.dismiss()
        }
                }
            }
            return
        }
    
}
