package app.pdf3

import app.task.AppDialog
import kotlin.jvm.internal.Ref

/**
 * Dismiss button of a dialog; [kind] selects the dialog. Only kind 4 (the rating sheet's
 * "later") is written: it counts as an answer, closes the sheet and tells the caller (Home's
 * HomeActivityCallback), if any.
 */
class CancelAction(
    private val isActionClicked: Ref.BooleanRef,
    private val dialog: AppDialog,
    private val callback: ((Any?) -> Unit)?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> {
                isActionClicked.element = true
                dialog.dismiss()
                callback?.invoke(null)
            }
        }
    }
}
