package app.actions

import android.app.Dialog

/**
 * A dialog's dismiss tap; [kind] selects the dialog. Only kind 18 (the Home exit sheet's "tap to
 * exit") is written: it closes the sheet and tells the caller (Home's HomeActivityCallback), if any.
 */
class DismissAction(
    private val kind: Int,
    private val dialog: Dialog,
    private val callback: ((Any?) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            18 -> {
                dialog.dismiss()
                callback?.invoke(null)
            }
        }
    }
}
