/*
 * Coroutine step that dismisses the dialog held in dialogRef, whose element may be null.
 */
package app.pdf3

import android.app.Dialog
import kotlin.jvm.internal.Ref

class DismissDialogJob(
    private val dialogRef: Ref.ObjectRef<Dialog?>,
) {
    suspend operator fun invoke() {
        dialogRef.element.dismissDialogIfAttached()
    }
}
