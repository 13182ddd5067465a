package app.ui.include

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.checkbox.CheckboxBinding
import com.syneza.cam.scanner.free.R

/** Binding of the delete confirm dialog (layout dialog_delete_confirm): the title, the question, cancel, delete and the
 * checkbox row, hidden unless a dialog shows it. */
class IncludeBinding(
    private val rootView: View,
    val messageText: TextView,
    val cancelText: TextView,
    val deleteText: TextView,
    val titleText: TextView,
    val checkbox: CheckboxBinding,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /** Inflates the dialog with no parent; the dialog takes the root. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IncludeBinding {
            val root = inflater.inflate(R.layout.dialog_delete_confirm, null, false)
            fun find(id: Int): TextView = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return IncludeBinding(root, find(R.id.messageText), find(R.id.cancelText), find(R.id.deleteText),
                find(R.id.titleText), CheckboxBinding.bind(root.findViewById(R.id.checkbox)))
        }
    }
}
