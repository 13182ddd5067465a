/*
 * Shows a bottom sheet of three tappable option rows, each routed to a DocumentClickHandler with
 * its own code. onCreateDialog installs a DialogShowListener on the BottomSheetDialog.
 * onCreateView checks that the three rows exist and stores them with the root in binding.
 * onViewCreated wires the clicks, and onDestroyView clears binding.
 */
package app.sheets

import app.feedback2.FeedbackPermissionAction
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.pdf3.DialogShowListener
import app.ui.sections.SectionBinding
import androidx.viewbinding.ViewBindings

class OptionListSheetFragment : BottomSheetDialogFragment() {
    var binding: SectionBinding? = null
    var onPrimary: FeedbackPermissionAction? = null
    var onSecondary: FeedbackPermissionAction? = null

    override fun getTheme(): Int = 2132017165

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener gets the dialog cast to BottomSheetDialog; the cast holds because
        // BottomSheetDialogFragment creates that dialog type.
        dialog.setOnShowListener(DialogShowListener(dialog as BottomSheetDialog, 1))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the fragment adds the returned view to the container itself.
        val root = inflater.inflate(2131558643, container, false)
        // Id of the view looked up last, reported when it is missing
        var id = 2131363143
        // A missing row stops the lookups, and the exception reports the resource name held in id.
        val optionOne = ViewBindings.findChildViewById(root, 2131363143) as LinearLayout?
        if (optionOne != null) {
            id = 2131363144
            val optionTwo = ViewBindings.findChildViewById(root, 2131363144) as LinearLayout?
            if (optionTwo != null) {
                id = 2131363176
                val optionThree = ViewBindings.findChildViewById(root, 2131363176) as LinearLayout?
                if (optionThree != null) {
                    val root = root as LinearLayout?
                    binding = SectionBinding(13, root, optionOne, optionTwo, optionThree)
                    return root ?: throw IllegalStateException("Binding should not be null in onCreateView()")
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding releases the row views once the view hierarchy is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is re-read before each wiring; the handler codes are 0 for quaternary, 1 for
        // tertiary and 2 for secondary.
        val holder = binding
        if (holder != null) {
            (holder.quaternary as LinearLayout).setOnClickListener(DocumentClickHandler(this, 0))
        }
        val holder2 = binding
        if (holder2 != null) {
            (holder2.tertiary as LinearLayout).setOnClickListener(DocumentClickHandler(this, 1))
        }
        val holder3 = binding
        if (holder3 != null) {
            (holder3.secondary as LinearLayout).setOnClickListener(DocumentClickHandler(this, 2))
        }
    }
}
