/*
 * Inflates the discard layout with no parent and looks up its four text views once, so a caller
 * gets them as fields and the root through getRoot.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** The camera screen's discard-pages dialog: a title, a message and the confirm and cancel buttons. */
class DiscardDialogBinding(
    private val rootView: View,
    val tvTitle: TextView,
    val tvMessage: TextView,
    val btnConfirm: TextView,
    val btnCancel: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DiscardDialogBinding {
            // With a null parent the root's layout params are not applied here; the caller
            // attaches the root itself.
            val root = inflater.inflate(R.layout.dialog_discard_scan, null, false)
            // A missing id makes findViewById return null, which the non-null TextView parameters
            // reject, so construction fails.
            return DiscardDialogBinding(
                root,
                root.findViewById(R.id.discard_title),
                root.findViewById(R.id.discard_message),
                root.findViewById(R.id.discard_confirm),
                root.findViewById(R.id.discard_cancel),
            )
        }
    }
}
