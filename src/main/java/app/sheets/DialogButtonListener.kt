/*
 * Routes clicks for an InfoSheetFragment by action code: 0 posts a SwitchRunnable onto the
 * ScrollView held as binding.first, and any other code confirms once, then dismisses.
 */
package app.sheets

import android.view.View
import android.widget.ScrollView
import app.events2.SwitchRunnable

class DialogButtonListener(
    val dialog: InfoSheetFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val binding = dialog.binding!!
                (binding.first as ScrollView).post(SwitchRunnable(dialog, 25))
            }
            else -> {
                // The confirmed flag stops repeated clicks from invoking onConfirm again.
                if (!dialog.confirmed) {
                    dialog.confirmed = true
                    dialog.onConfirm?.invoke()
                }
                dialog.dismiss()
            }
        }
    }
}
