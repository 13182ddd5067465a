/*
 * Inflates the confirm dialog's layout and binds its title, message and two button texts. If an id
 * is not found, it throws NullPointerException with the resource name of the first such id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R

/** Binding of a confirm dialog (layout dialog_confirm): title, message, cancel and confirm. */
class ConfirmDialogBinding(
    val rootLayout: View,
    val titleText: TextView,
    val messageText: TextView,
    val cancelButton: TextView,
    val confirmButton: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootLayout

    companion object {
        fun inflate(inflater: LayoutInflater): ConfirmDialogBinding {
            // The layout is inflated with a null parent, so the view comes back unattached and the
            // caller decides where it goes.
            val root = inflater.inflate(R.layout.dialog_confirm, null, false)
            // Every view here is a TextView, so find needs no type parameter.
            fun find(id: Int): TextView = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ConfirmDialogBinding(root, find(R.id.titleText), find(R.id.messageText), find(R.id.cancelButton), find(R.id.confirmButton))
        }
    }
}
