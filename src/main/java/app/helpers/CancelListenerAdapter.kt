package app.helpers

import android.content.DialogInterface

/** Hands a dialog's cancel to [callback]; [kind] 0 is the only form its callers use. */
class CancelListenerAdapter(private val callback: () -> Unit, private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        callback()
    }
}
