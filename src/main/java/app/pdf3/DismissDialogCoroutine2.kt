/*
 * Dismisses the dialog held in the shared ref through dismissDialogIfAttached.
 */
package app.pdf3

import android.app.Dialog
import kotlin.jvm.internal.Ref

suspend fun dismissDialogCoroutine2(dialog: Ref.ObjectRef<Dialog>) {
    dialog.element.dismissDialogIfAttached()
}
