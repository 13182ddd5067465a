/*
 * Shows a bottom sheet holding an ImageView and several TextViews, and wires two of the texts to
 * DialogButtonListener. onCreate registers an activity-result launcher before any view exists.
 * onCreateView checks that each required child is present and stores them in binding.
 * onViewCreated then attaches the click listeners. binding is valid only between onCreateView and
 * onDestroyView, and the listeners read and write confirmed and onConfirm on this fragment.
 */
package app.sheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.view.ViewHolderWrapper
import app.merge.ui.CallbackAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.feedback.BottomSheetShowListener
import androidx.viewbinding.ViewBindings

class InfoSheetFragment : BottomSheetDialogFragment() {
    var binding: ViewHolderWrapper? = null
    /**
     * DialogButtonListener sets this on the first confirming click, so onConfirm runs only once.
     */
    var confirmed = false
    var onConfirm: (() -> Unit)? = null
    lateinit var resultLauncher: ActivityResultLauncher<*>

    override fun getTheme(): Int = 2132017165

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AndroidX requires launchers to be registered before the fragment is started, so this
        // must stay in onCreate; CallbackAdapter receives the results.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackAdapter(this, 14))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Touching outside the sheet cancels it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnShowListener(BottomSheetShowListener(1))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(2131558634, container, false)
        // Id of the view looked up last, reported when it is missing
        var id = 2131363000
        // id is updated before each lookup. If the image is found but the next text is missing, id
        // already holds that text's id, so the message names it.
        val imageView = ViewBindings.findChildViewById(root, 2131363000) as ImageView?
        if (imageView != null) {
            id = 2131364185
            val messageView = ViewBindings.findChildViewById(root, 2131364185) as TextView?
            if (messageView != null) {
                id = 2131364292
                val secondaryView = ViewBindings.findChildViewById(root, 2131364292) as TextView?
                if (secondaryView != null) {
                    id = 2131364435
                    val primaryView = ViewBindings.findChildViewById(root, 2131364435) as TextView?
                    if (primaryView != null) {
                        id = 2131364462
                        val titleView = ViewBindings.findChildViewById(root, 2131364462) as TextView?
                        if (titleView != null) {
                            binding = ViewHolderWrapper(26, root as ScrollView, secondaryView, titleView, false)
                            return root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding lets the views go once the view hierarchy is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are attached after super, using the binding set in onCreateView: binding.third
        // gets action 0 and binding.second gets action 1.
        super.onViewCreated(view, savedInstanceState)
        (binding!!.third as TextView).setOnClickListener(DialogButtonListener(this, 0))
        (binding!!.second as TextView).setOnClickListener(DialogButtonListener(this, 1))
    }
}
