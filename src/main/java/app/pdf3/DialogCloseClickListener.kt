package app.pdf3

import android.app.Dialog
import android.view.View

/**
 * The close and OK buttons of the app's dialogs: dismisses [dialog], then runs [action]. [mode] is the
 * caller's tag (1 the OK dialog's button, 0 a close icon); both do the same.
 */
class DialogCloseClickListener(
    private val dialog: Dialog,
    private val action: (() -> Unit)?,
    private val mode: Int,
) : View.OnClickListener {
    constructor(action: (() -> Unit)?, dialog: Dialog) : this(dialog, action, 0)

    override fun onClick(v: View?) {
        dialog.dismiss()
        action?.invoke()
    }
}
