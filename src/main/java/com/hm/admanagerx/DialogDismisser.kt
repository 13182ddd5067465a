/*
 * Runs a dismissal at most once per shared flag: it sets the flag, drops all pending handler work,
 * closes the dialog if there is one, then runs the action.
 */
package com.hm.admanagerx

import android.app.Dialog
import android.os.Handler
import kotlin.jvm.internal.Ref

object DialogDismisser {

    fun dismissOnce(
        dismissed: Ref.BooleanRef,
        handler: Handler,
        dialog: Dialog?,
        action: () -> Unit
    ) {
        if (dismissed.element) return

        dismissed.element = true
        handler.removeCallbacksAndMessages(null)
        dialog?.dismiss()
        action()
    }
}
