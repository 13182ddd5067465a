package app.filter

import android.app.Activity
import android.content.DialogInterface
import app.logging.Logger3
import kotlin.jvm.internal.Ref

/**
 * Dismiss listener of a screen's dialog; [kind] selects the dialog. Written from its callers (the first commit
 * names it here and, from DialogUtilsKt, in app.pdf3): kind 3 is the rating sheet, whose [owner] is the flag of a
 * used button (a sheet closed without one is logged as such); kind 9 is the tools screen's watermark popup, which
 * leaves the screen open while it shows; once it is dismissed (its choice has opened the watermark screen, or it
 * was cancelled) the screen closes.
 */
class DialogDismissHandler(private val owner: Any, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            3 -> if (!(owner as Ref.BooleanRef).element) {
                Logger3.logEvent("a_rate_us_dialog_dismissed")
                Logger3.e("will be logged upon when user closes rate us dialog without an action")
            }
            9 -> (owner as Activity).finish()
        }
    }
}
