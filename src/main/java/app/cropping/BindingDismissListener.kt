package app.cropping

import android.content.DialogInterface
import app.dialogs.CompressProgressBinding

/** A dismissed dialog's clean-up of its [binding], chosen by [kind]: kind 2 stops the compress progress animation. */
class BindingDismissListener(private val binding: Any, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            2 -> (binding as CompressProgressBinding).animationView.cancelAnimation()
        }
    }
}
