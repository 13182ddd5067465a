/*
 * Dismisses the dialog in the shared ref, then reports DialogResult.SUCCESS to the callback with
 * the result ref's current value and the given message.
 */
package app.pdf3

import android.app.Dialog
import kotlin.jvm.internal.Ref

class SuccessDialogJob(
    private val dialogRef: Ref.ObjectRef<Dialog?>,
    private val callback: (DialogResult, Any?, String) -> Unit,
    private val resultRef: Ref.ObjectRef<Any>,
    private val message: String,
) {

    suspend fun run() {
        dialogRef.element.dismissDialogIfAttached()
        callback(DialogResult.SUCCESS, resultRef.element, message)
    }
}
