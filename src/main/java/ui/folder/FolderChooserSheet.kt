/*
 * Bottom sheet that lists folders to choose from. It shares the view model of its hosting
 * activity, so the screen that opened it sees the same state. onCreateView inflates the layout,
 * checks that four child views exist and wraps three of them with the root in a MultiRoleHolder.
 * onViewCreated attaches the lazily built FolderAdapter to the list and collects the view model's
 * state while the view is STARTED. Every dismissal reports SheetDismissed back to the view model.
 */
package ui.folder

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.MultiRoleHolder
import app.cropping.FolderAdapter
import app.events.StateCollector
import app.events4.FolderEvent
import app.feedback.BottomSheetShowListener
import app.tasks.ActionRunner
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.launch

class FolderChooserSheet : BottomSheetDialogFragment() {

    // View Binding properties
    private var binding: MultiRoleHolder? = null

    // ViewModel scoped to the hosting Activity
    private val viewModel: FolderViewModelState by
    createViewModelLazy(FolderViewModelState::class, { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })

    // Lazy Adapter
    private val adapter: FolderAdapter by lazy(
        ActionRunner(
            this,
            6
        )
    )

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)


        (dialog as BottomSheetDialog).setOnShowListener(BottomSheetShowListener(3))

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558515, container, false)
        // Bind the required child views; a missing one is reported by its resource name
        var missingId = 2131363405
        // missingId is updated before each lookup, so the first absent view is the one named in
        // the exception.
        val progressBar = ViewBindings.findChildViewById(view, 2131363405) as ProgressBar?
        if (progressBar != null) {
            missingId = 2131363607
            val recyclerView = ViewBindings.findChildViewById(view, 2131363607) as RecyclerView?
            if (recyclerView != null) {
                missingId = 2131364160
                // This view is only checked for presence; it is not stored in the binding.
                if (ViewBindings.findChildViewById(view, 2131364160) as TextView? != null) {
                    missingId = 2131364209
                    val titleView = ViewBindings.findChildViewById(view, 2131364209) as TextView?
                    if (titleView != null) {
                        // The inflated root must be a ConstraintLayout, since it becomes the
                        // binding's root.
                        val root = view as ConstraintLayout
                        binding = MultiRoleHolder(9, root, progressBar, recyclerView, titleView)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so the fragment does not keep them after its view is destroyed.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether started by the user or by dismissAllowingStateLoss from
        // the event collector.
        viewModel.onEvent(FolderEvent.SheetDismissed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup RecyclerView
        (binding!!.tertiary as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified reference is needed because, inside apply, a bare adapter would mean
            // the RecyclerView's own property.
            this.adapter = this@FolderChooserSheet.adapter
            // A null animator turns off item change animations.
            itemAnimator = null
        }

        // Observe state using repeatOnLifecycle for lifecycle-aware collection
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and resumes on return, so state
            // is never applied to a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.state.collect(StateCollector(this@FolderChooserSheet,10))
            }
        }}}
