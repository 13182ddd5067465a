package app.pdf3

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent

/** The discount popup's back key (it cannot be cancelled): on the key's release [onClose] runs and the popup closes, as its close icon does. */
class DiscountKeyListener(private val onClose: (() -> Unit)?, private val dialog: Dialog) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            onClose?.invoke()
        }
        return true
    }
}
