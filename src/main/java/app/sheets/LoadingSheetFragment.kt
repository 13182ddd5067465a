/*
 * Shows a bottom sheet with a Lottie animation and text views that closes itself after three
 * seconds. Touching outside the sheet does not cancel it. onCreateView checks the required
 * children and stores them in binding. onViewCreated attaches a ClickHandler and starts a timer
 * coroutine tied to the view lifecycle. The timer closes the sheet only while the dismissing flag
 * is unset.
 */
package app.sheets

import app.feedback2.FeedbackPermissionAction
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.editor.ClickHandler
import app.feedback.BottomSheetShowListener
import holders.BannerAdHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class LoadingSheetFragment : BottomSheetDialogFragment() {
    var binding: BannerAdHolder? = null
    /**
     * Checked and set by the timer; once true, the timer neither dismisses nor invokes onDismiss.
     */
    var dismissing = false
    var onDismiss: FeedbackPermissionAction? = null

    override fun getTheme(): Int = 2132017165

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Touches outside the sheet do not cancel it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener(BottomSheetShowListener(2))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(2131558645, container, false)
        // Id of the view looked up last, reported when it is missing
        var id = 2131362068
        // id is advanced before each lookup, so the thrown message names the view that was
        // missing.
        val titleView = ViewBindings.findChildViewById(root, 2131362068) as TextView?
        if (titleView != null) {
            id = 2131363790
            val animationView = ViewBindings.findChildViewById(root, 2131363790) as LottieAnimationView?
            if (animationView != null) {
                id = 2131364433
                val primaryMsg = ViewBindings.findChildViewById(root, 2131364433) as AppCompatTextView?
                if (primaryMsg != null) {
                    id = 2131364434
                    val secondaryMsg = ViewBindings.findChildViewById(root, 2131364434) as AppCompatTextView?
                    if (secondaryMsg != null) {
                        val root = root as ConstraintLayout
                        binding = BannerAdHolder(10, root, titleView)
                        return root
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copying binding into a local lets the null check and the cast use the same value.
        val holder = binding
        if (holder != null) {
            (holder.second as TextView).setOnClickListener(ClickHandler(this, 9))
        }
        // Dismiss on its own after three seconds unless already dismissed
        viewLifecycleOwner.lifecycleScope.launch {
            // The coroutine is cancelled when the view is destroyed, so a sheet whose view is gone
            // before 3000 ms never reaches the checks below.
            delay(3000L)
            // isAdded skips a fragment that is no longer attached. dismissing is set before
            // dismiss, so the timer acts at most once.
            if (isAdded && !parentFragmentManager.O() && !dismissing) {
                dismissing = true
                dismiss()
                // Runs after dismiss is requested, and is skipped when null.
                onDismiss?.invoke()
            }
        }
    }
}
