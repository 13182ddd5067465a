package app.filter

import android.app.Activity
import android.content.DialogInterface

/**
 * Dismiss listener of a screen's dialog; [kind] selects the dialog (the same merged listener as
 * app.pdf3.DialogDismissHandler, kind 3). Written from its callers: kind 9 is the tools screen's
 * watermark popup, which leaves the screen open while it shows; once it is dismissed (its choice has
 * opened the watermark screen, or it was cancelled) the screen closes.
 */
class DialogDismissHandler(private val owner: Any, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            9 -> (owner as Activity).finish()
        }
    }
}
