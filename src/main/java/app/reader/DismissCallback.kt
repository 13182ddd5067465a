/*
 * Dismiss listener whose kind decides how reference and target are cast. For kinds 1 to 3 the
 * shared BooleanRef is a flag, and the follow-up runs only if it is still false at dismissal, so
 * setting it beforehand suppresses the action.
 */
package app.reader

import android.content.DialogInterface
import app.datastore.mapping.CompressController
import app.pdf3.DialogResult
import kotlin.jvm.internal.Ref

class DismissCallback : DialogInterface.OnDismissListener {
    @JvmField val kind: Int
    @JvmField val reference: Any?
    @JvmField val target: Any?
    constructor(kind: Int, reference: Any?, target: Any?) {
        this.kind = kind
        this.reference = reference
        this.target = target
    }

    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            // Only kind 2 uses a safe call, so a null target is skipped here; kinds 1 and 3 throw
            // on null.
            2 -> if (!(reference as Ref.BooleanRef).element) {
                (target as Function0<Unit?>?)?.invoke()
            }
            3 -> if (!(reference as Ref.BooleanRef).element) {
                (target as Function3<DialogResult, Any?, String, Unit?>).invoke(DialogResult.CANCEL, null, "")
            }
            1 -> if (!(reference as Ref.BooleanRef).element) {
                (target as CompressController).notifyFinished()
            }
            0 -> {} // this kind waits in DismissCallbackPending.kt
            else -> {} // this case waits in DismissCallbackPending.kt
        }
    }
}
