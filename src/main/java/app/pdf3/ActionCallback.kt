package app.pdf3

import android.app.Dialog
import android.os.Handler
import com.hm.admanagerx.DialogDismisser
import kotlin.jvm.internal.Ref

/**
 * Written (no file held it): the failure callback of an interstitial load behind a loading dialog
 * (the OCR manual-detection ad). It takes the failure message; whichever of it, the load, the
 * fallback and the timeout comes first closes the dialog and runs [action], the rest do nothing.
 */
class ActionCallback(
    private val action: () -> Unit,
    private val dismissed: Ref.BooleanRef,
    private val handler: Handler,
    private val dialog: Dialog?
) : (String) -> Unit {
    override fun invoke(message: String) {
        DialogDismisser.dismissOnce(dismissed, handler, dialog, action)
    }
}
