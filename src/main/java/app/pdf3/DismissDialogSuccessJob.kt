/*
 * Coroutine step that dismisses the referenced dialog and only then reports the string "success"
 * to onSuccess.
 */
package app.pdf3

import android.app.Dialog
import app.merge.ui.AllPdfCallback
import kotlin.jvm.internal.Ref

class DismissDialogSuccessJob(
    private val dialogRef: Ref.ObjectRef<Dialog?>,
    private val onSuccess: AllPdfCallback,
) {
    suspend operator fun invoke() {
        dialogRef.element.dismissDialogIfAttached()
        onSuccess.invoke("success")
    }
}
