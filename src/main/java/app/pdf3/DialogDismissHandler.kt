package app.pdf3

import android.content.DialogInterface
import app.logging.Logger3
import kotlin.jvm.internal.Ref

/**
 * Dismiss listener of a dialog; [kind] selects the dialog. Only kind 3 (the rating sheet) is
 * written: a sheet closed without using its buttons is logged as such.
 */
class DialogDismissHandler(
    private val isActionClicked: Ref.BooleanRef,
    private val kind: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            3 -> if (!isActionClicked.element) {
                Logger3.logEvent("a_rate_us_dialog_dismissed")
                Logger3.e("will be logged upon when user closes rate us dialog without an action")
            }
        }
    }
}
