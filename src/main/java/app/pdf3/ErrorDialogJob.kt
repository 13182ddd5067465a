/*
 * Dismisses the dialog held in the shared ref, then reports DialogResult.ERROR to the callback
 * with null data and an empty message.
 */
package app.pdf3

import android.app.Dialog
import kotlin.jvm.internal.Ref

class ErrorDialogJob(
    private val dialogRef: Ref.ObjectRef<Dialog>,
    private val callback: (DialogResult, Any?, String) -> Unit
) {
    suspend fun run() {
        dialogRef.element.dismissDialogIfAttached()
        callback(DialogResult.ERROR, null, "")
    }
}
