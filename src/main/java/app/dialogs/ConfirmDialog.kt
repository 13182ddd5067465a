/*
 * Shows a two-button confirmation in a bottom sheet and keeps the ActionDispatcher it is given as
 * a public field. Construction checks that the layout has four text views, and the two buttons get
 * DialogCancelClickListener with indexes 0 and 1.
 */
package app.dialogs

import ads.ActionDispatcher
import com.syneza.cam.scanner.free.R
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.task.AppDialog
import app.ui.view.ViewHolderWrapper
import androidx.viewbinding.ViewBindings

class ConfirmDialog(
    context: Context,
    @JvmField val onConfirm: ActionDispatcher
) : AppDialog(context, R.style.Theme_Pinpoint_BottomSheet) {

    private val binding: ViewHolderWrapper

    init {
        // The layout is inflated with no parent, and its root is set as the content later in
        // onCreate.
        val view = layoutInflater.inflate(R.layout.layout1, null, false)
        // Every required view must be present; the error names the missing one
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val cancelButton = ViewBindings.findChildViewById(view, 2131362027) as TextView? ?: missingView(2131362027)
        val confirmButton = ViewBindings.findChildViewById(view, 2131362038) as TextView? ?: missingView(2131362038)
        // These two are only required to exist
        ViewBindings.findChildViewById(view, 2131362366) as TextView? ?: missingView(2131362366)
        ViewBindings.findChildViewById(view, 2131362369) as TextView? ?: missingView(2131362369)
        binding = ViewHolderWrapper(21, view as ConstraintLayout, cancelButton, confirmButton, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.first)
        // Both buttons share one listener class and are told apart only by the index passed in.
        binding.second.setOnClickListener(DialogCancelClickListener(this, 0))
        binding.third.setOnClickListener(DialogCancelClickListener(this, 1))
    }
}
