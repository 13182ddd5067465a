/*
 * Shows the home screen's document PDF list for tab index 1, driven by the state flows of the
 * activity-scoped HomeViewModel. Setup in onViewCreated runs only below Android R: it binds the
 * placeholder panels, builds the RecyclerView and adapter, starts the flow collectors and wires
 * the header clicks, then asks the view model to load documents if permission is held. The
 * collectors feed updateViews (adapter list, grid or list layout, date header, spacing
 * decoration), updateSelectionMode (the adapter's selection flag) and updateVisibility (which
 * panel shows, and whether the host's app bar collapses). The binding and decoration state follow
 * the view lifecycle and are reset in onDestroyView, while activityRef lives from onAttach to
 * onDetach.
 */
package app.document

import app.pdf3.columnCount
import app.pdf3.dpToPx
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cropping.DocumentAdapter
import app.documents4.ToolbarAction
import app.model.ImageItem
import app.pdf3.GridSpacingItemDecoration
import app.pdf3.PdfHelper
import app.pdf5.HomeViewModel
import app.task.AppDialog
import app.ui.binding.ItemSectionBinding
import android.widget.ImageView
import android.widget.TextView
import app.merge.ui.ActionDispatcher
import app.scanner.reminder.AppUtils
import app.util6.AppUtils.Companion.screenHeightDp
import app.util8.ViewUtils
import app.util8.postGone
import app.util8.postVisible
import app.util8.setOnClick
import permissions.PermissionUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

class DocumentFragment : Fragment() {

    /**
     * Resolved lazily against the activity, so this fragment shares the home screen's
     * HomeViewModel instead of owning one; NONE skips synchronization, so the first read is
     * expected on a single thread.
     */
    private val viewModelHolder = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity())[HomeViewModel::class.java]
    }
    val viewModel: HomeViewModel
        get() = viewModelHolder.value

    lateinit var binding: ItemSectionBinding
    var adapter: DocumentAdapter? = null
    private var itemDecoration: GridSpacingItemDecoration? = null
    /**
     * Held weakly so the fragment does not keep the host alive; it is only set when the host is a
     * HomeActivity.
     */
    var activityRef: WeakReference<HomeActivity>? = null
    var pendingTask: AppDialog? = null
    /**
     * Tracks whether itemDecoration is currently attached to itemList, so toggleItemDecoration and
     * onDestroyView add or remove it at most once.
     */
    private var decorationAdded = false
    var isReady = false

    private val editeditorFiles = ArrayList<Any>()

    companion object {
        // Reads the current values of both flows rather than an emitted value, so any trigger
        // gives the same result. The flag only changes on a real transition, and then every row is
        // notified with the "selection_mode" payload. Example: selection active while tab 0 is
        // current gives shouldHaveSelection false, so the adapter leaves selection mode.
        private fun updateSelectionMode(v: DocumentFragment) {
            // Use pageFlow for tab check and selectionFlow for selection check
            val pageState = v.viewModel.pageFlow.value
            val selectionState = v.viewModel.selectionFlow.value
            
            // Only enable selection if BOTH selection is active AND we are on Tab 1
            val shouldHaveSelection = selectionState.isSelectionMode && pageState.currentFragmentIndex == 1
            
            if (shouldHaveSelection) {
                if(v.adapter?.selectionMode == false) {
                    v.adapter?.selectionMode = true
                    v.adapter?.notifyItemRangeChanged(0, v.adapter?.itemCount ?: 0, "selection_mode")
                }
            } else {
                if(v.adapter?.selectionMode == true) {
                    v.adapter?.selectionMode = false
                    v.adapter?.notifyItemRangeChanged(0, v.adapter?.itemCount ?: 0, "selection_mode")
                }
            }
        }
        // Runs on every settingsFlow and pdfsFlow emission and reads both current values. A fresh
        // ArrayList copy is submitted each time. The layout manager is only replaced when its kind
        // disagrees with the setting. Example: isGridView true while a LinearLayoutManager is
        // installed builds a GridLayoutManager with columnCount spans and swaps the toggle icon.
        fun updateViews(v: DocumentFragment) {
            val pdfsState = v.viewModel.pdfsFlow.value
            val settingsState = v.viewModel.settingsFlow.value
            Log.d("DocumentFragment","pdfsState.documentPdfs: ${pdfsState.documentPdfs}")
            // Update adapter data
            v.adapter?.submitList(ArrayList<Any>(pdfsState.documentPdfs))

            // Update grid/list mode
            if (v.adapter?.gridMode != settingsState.isGridView) {
                v.adapter?.gridMode = settingsState.isGridView
                v.adapter?.notifyItemRangeChanged(0, v.adapter?.itemCount ?: 0)
            }

            // Update layout manager
            val currentLayoutManager = v.binding.itemList.layoutManager
            val isGridLayout = currentLayoutManager is androidx.recyclerview.widget.GridLayoutManager

            if (settingsState.isGridView != isGridLayout) {
                v.binding.itemList.layoutManager = if (settingsState.isGridView) {
                    androidx.recyclerview.widget.GridLayoutManager(
                        v.requireContext(),
                        v.requireContext().columnCount
                    )
                } else {
                    androidx.recyclerview.widget.LinearLayoutManager(v.requireContext())
                }

                // Update grid toggle icon
                val iconRes = if (settingsState.isGridView) app.R.drawable.ic_three_row else app.R.drawable.ic_one_row
                (v.binding.headerAdapter.tertiary as ImageView).setImageResource(iconRes)
            }

            // The header first shows the first document's date, with a missing or non-numeric date
            // falling back to 0L; updatePageIndicator then replaces it with the first visible
            // row's date.
            if (pdfsState.documentPdfs.isNotEmpty()) {
                v.activity?.let { activity ->
                    (v.binding.headerAdapter.secondary as TextView).text = PdfHelper.formatDateLabel(
                        pdfsState.documentPdfs.first().date?.toLongOrNull() ?: 0L,
                        activity
                    )
                }
                v.updatePageIndicator(v.binding.itemList.layoutManager)
            } else {
                (v.binding.headerAdapter.secondary as TextView).text = ""
            }

            // Manage decorations
            v.toggleItemDecoration(settingsState.isGridView)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) activityRef = WeakReference(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ItemSectionBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Removes the decoration while itemList still exists and clears both fields, so the next
     * setupRecyclerView creates a new decoration that toggleItemDecoration can attach again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clean up recyclerView decorations
        itemDecoration?.let { decoration ->
            if (decorationAdded) {
                binding.itemList.removeItemDecoration(decoration)
            }
        }
        itemDecoration = null
        decorationAdded = false
    }

    override fun onDetach() {
        super.onDetach()
        activityRef?.clear()
    }

    /**
     * Re-evaluates the app bar on every resume. The panel refresh only runs below Android R and on
     * tab 1, the same condition under which onViewCreated performed setup.
     */
    override fun onResume() {
        super.onResume()
        updateHomeActivity(viewModel.pdfsFlow.value.documentPdfs)
        if (!PdfHelper.isAndroidROrNewer() && viewModel.pageFlow.value.currentFragmentIndex == 1) {
            updateVisibility()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any Exception or Error thrown during setup is logged and swallowed, leaving whatever
        // part of the setup had already completed.
        try {
        if (!PdfHelper.isAndroidROrNewer()) {
        setupPlaceholders()
        setupRecyclerView()
        // Runs after setupRecyclerView, so when the collectors start reading the flows' current
        // values, the adapter and decoration already exist.
        observeState()
        setupListeners()
        // Initial load, only when the permission is granted
        if (activity != null && activity?.let { PermissionUtils.hasPermission(it) } == true) {
            if (activity?.let { PermissionUtils.hasPermission(it) } == true) {
                // The resulting pdfsFlow change reaches the screen through the pdfsFlow collector
                // in observeState, not through this call.
                lifecycleScope.launch { viewModel.onAction(ToolbarAction.LoadDocuments) }
            }
        }
        }
        } catch (e: Exception) {
            app.logging.Logger3.e(e)
        } catch (e: Error) {
            app.logging.Logger3.e(e)
        }
    }

    private fun setupPlaceholders() {
        // Returns early when the fragment is not attached, and only binds when the host is a live
        // HomeActivity. The loading animation is mirrored horizontally in RTL layouts.
        if (activity == null || !isAdded || isDetached) return
        activity?.let { activity ->
            try {
                if (!activity.isFinishing && !activity.isDestroyed && activity is HomeActivity) {
                    activity.screenHeightDp()
                    binding.loadingAnimation.scaleX = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) -1f else 1f
                    // Empty state setup
                    AppUtils.bindErrorState(binding.footerAdapter, getString(app.R.string.no_pdfs_title), getString(app.R.string.no_pdfs_message))
                    // Error state setup with retry action
                    AppUtils.bindRetryState(binding.emptyState, getString(app.R.string.initializing_documents), getString(app.R.string.retry)) { viewModel.onAction(ToolbarAction.LoadDocuments) }

                    // Progress bar state setup
                    (binding.progressHandler.secondary as TextView).text = getString(app.R.string.empty_document)
                    (binding.headerAdapter.quaternary as View).postGone()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupListeners() {
        // Grid toggle
        (binding.headerAdapter.tertiary as View).setOnClick { viewModel.onAction(ToolbarAction.GridToggle) }
        (binding.headerAdapter.quinary as View).setOnClick { viewModel.onAction(ToolbarAction.RenameModeTrigger) }
        // The tap is run on the UI thread through the host, and only acts when the host still
        // exists and implements InternalAccessManager. statusIcon itself is only shown by
        // updateVisibility's empty branch when permission is missing.
        binding.statusIcon.setOnClickListener {
            activityRef?.get()?.runOnUiThread {
                try {
                    (activity as? InternalAccessManager)?.toggleAccess()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * All five collectors run in the view lifecycle scope, so they stop with the view and restart
     * on the next onViewCreated. collectLatest cancels an unfinished block when a new value
     * arrives, but these blocks do not suspend.
     */
    private fun observeState() {
        // Observe page state for tab change
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pageFlow.collectLatest { pageState ->
                if (pageState.currentFragmentIndex == 1) {
                    updateVisibility()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both the selection count and the selection state route to updateSelectionMode, which
            // re-reads the current values rather than using what was emitted.
            viewModel.selectedListCountFlow.collectLatest { _ ->
                updateSelectionMode(this@DocumentFragment)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectionFlow.collectLatest { _ ->
                updateSelectionMode(this@DocumentFragment)
            }
        }

        // Observe grid/list setting
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.settingsFlow.collectLatest { _ ->
                updateViews(this@DocumentFragment)
            }
        }

        // Observe document pdfs
        viewLifecycleOwner.lifecycleScope.launch {
            // The list is refreshed on every emission, but the panels are only recomputed while
            // tab 1 is current.
            viewModel.pdfsFlow.collectLatest { _ ->
                updateViews(this@DocumentFragment)
                if (viewModel.pageFlow.value.currentFragmentIndex == 1) {
                    updateVisibility()
                }
            }
        }
    }

    /**
     * Only acts when the host is a live HomeActivity whose current tab is 1. Example: 3 documents
     * with selection off collapses the app bar; the same list during selection, or an empty list,
     * expands it.
     */
    private fun updateHomeActivity(pdfs: List<ImageItem>){
        if (activity == null || !isAdded || isDetached) return
        activity?.let { activity ->
            try {
                if (!activity.isFinishing && !activity.isDestroyed && activity is HomeActivity) {
                    if(activity.currentTabIndex() == 1){
                        val isSelectionMode = viewModel.selectionFlow.value.isSelectionMode
                        if(pdfs.isNotEmpty() && !isSelectionMode) {
                            activity.collapseAppBar()
                        } else {
                            activity.expandAppBar()
                        }
                    }
                }
            } catch(e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupRecyclerView() {
        val settingsState = viewModel.settingsFlow.value
        // Spacing is 12 dp converted to pixels; the decoration itself is only attached in grid
        // mode.
        val spacing = dpToPx(12)
        itemDecoration = GridSpacingItemDecoration(spacing)

        // The rows' taps go to ActionDispatcher's document case (any kind past 3)
        adapter = DocumentAdapter(ActionDispatcher(this, 4), settingsState.isGridView)

        binding.itemList.apply {
            try {
                layoutManager = if (settingsState.isGridView) {
                    androidx.recyclerview.widget.GridLayoutManager(requireContext(), requireContext().columnCount)
                } else {
                    androidx.recyclerview.widget.LinearLayoutManager(requireContext())
                }
            } catch (e: Exception) {
                app.logging.Logger3.e(e)
            }
            // Set the correct grid/list icon
            if (settingsState.isGridView) {
                (binding.headerAdapter.tertiary as ImageView).setImageResource(app.R.drawable.ic_three_row)
            } else {
                (binding.headerAdapter.tertiary as ImageView).setImageResource(app.R.drawable.ic_one_row)
            }
            adapter = this@DocumentFragment.adapter
            toggleItemDecoration(settingsState.isGridView)
            // Inside the listener, layoutManager resolves to the RecyclerView's property and is
            // read on each scroll, so it follows the swaps made by updateViews.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = updatePageIndicator(layoutManager)
            })
        }
    }

    /**
     * Returns without effect before the binding is inflated or before setupRecyclerView has
     * created the decoration.
     */
    private fun toggleItemDecoration(show: Boolean) {
        if (!::binding.isInitialized) return
        val decoration = itemDecoration ?: return
        val recyclerView = binding.itemList

        if (show) {
            if (!decorationAdded) {
                recyclerView.addItemDecoration(decoration)
                decorationAdded = true
            }
        } else {
            if (decorationAdded) {
                recyclerView.removeItemDecoration(decoration)
                decorationAdded = false
            }
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the first branch covers both layouts. The
     * bounds check keeps the label unchanged when the adapter shows more rows than the current
     * list. Example: position 5 with 3 documents leaves the header as it was.
     */
    fun updatePageIndicator(layoutManager: RecyclerView.LayoutManager?) {
        if (layoutManager == null) return

        val firstVisiblePosition = when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            else -> (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        }

        if (firstVisiblePosition != RecyclerView.NO_POSITION) {
            val pdfsState = viewModel.pdfsFlow.value
            if (firstVisiblePosition >= 0 && firstVisiblePosition < pdfsState.documentPdfs.size) {
                val dateStr = pdfsState.documentPdfs[firstVisiblePosition].date
                val dateLong = dateStr?.toLongOrNull()
                val label = PdfHelper.formatDateLabel(dateLong, binding.rootLayout.context)
                (binding.headerAdapter.secondary as TextView).text = label
            }
        }
    }

     /**
      * Panels follow a fixed precedence: loading, then error, then empty, then content. Example:
      * isDocumentLoading true with documentError set still shows only the progress panel.
      */
     private fun updateVisibility() {
        val pdfsState = viewModel.pdfsFlow.value
        val pdfs = pdfsState.documentPdfs
        val selectionState = viewModel.selectionFlow.value
        updateHomeActivity(pdfs)
        val isEmpty = pdfs.isEmpty()
        val isSelectionMode = selectionState.isSelectionMode
        
        when {
            pdfsState.isDocumentLoading -> {
                // Loading document state
                (binding.progressHandler.primary as View).postVisible()
                binding.itemList.postGone()
                (binding.footerAdapter.primary as View).postGone()
                binding.emptyState.root.postGone()
                (binding.headerAdapter.primary as View).postGone()
            }

            pdfsState.documentError != null -> {
                // Error state
                (binding.progressHandler.primary as View).postGone()
                binding.itemList.postGone()
                (binding.footerAdapter.primary as View).postGone()
                binding.emptyState.root.postVisible()
                (binding.headerAdapter.primary as View).postGone()
            }

            isEmpty -> {
                // Empty state - Expand toolbar
                (binding.progressHandler.primary as View).postGone()
                binding.itemList.postGone()
                (binding.footerAdapter.primary as View).postVisible()
                binding.emptyState.root.postGone()
                (binding.headerAdapter.primary as View).postGone()
                // On an empty list, the permission check runs inside runCallback with the
                // HomeActivity as receiver; statusIcon is revealed when permission is missing and
                // is never hidden here.
                val homeActivity = activityRef?.get()
                if (homeActivity != null) {
                    homeActivity.runCallback {
                        val permissionNotGranted = !PermissionUtils.hasPermission(this)
                        if (permissionNotGranted) {
                            this@DocumentFragment.binding.statusIcon.postVisible()
                        }
                    }
                }
                updateHomeActivity(pdfs)
            }

            else -> {
                // Active state (Content available)
                (binding.progressHandler.primary as View).postGone()
                binding.itemList.postVisible()
                (binding.footerAdapter.primary as View).postGone()
                binding.emptyState.root.postGone()
                binding.itemList.postVisible()

                // The header's primary view is hidden while selection mode is active and shown
                // otherwise.
                ViewUtils.setVisibilityPosted(binding.headerAdapter.primary as View, !isSelectionMode)
                updateHomeActivity(pdfs)
            }
        }
    }

    /**
     * The ImageItem and the nullable password travel as Intent extras under fixed keys that the
     * viewer reads, together with "from" and "key_feature_name" source tags.
     */
    fun openInternalViewer(file: ImageItem, password: String?) {
        val context = binding.rootLayout.context
        val intent = Intent(context, InternalViewerActivity::class.java)
        intent.putExtra("doc pdf send", file)
        intent.putExtra("password", password)
        intent.putExtra("from", "DOCUMENT_FRAGMENT")
        intent.putExtra("key_feature_name", "more_document_fragment")
        startActivity(intent)
    }

    /**
     * Used as a signal that this tab became visible. Below Android R, an empty and not-loading
     * list triggers a load when permission is held. The viewModel getter uses requireActivity,
     * which throws IllegalStateException when the fragment is not attached; that case is logged
     * and skipped.
     */
    @Deprecated("Deprecated in Java")
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        if (isAdded && menuVisible ) {
            try {
                if (PdfHelper.isAndroidROrNewer()) {
                    return
                }
                val pdfsState = viewModel.pdfsFlow.value
                val pdfs = pdfsState.documentPdfs
                val isLoading = pdfsState.isDocumentLoading

                if (pdfs.isEmpty() && !isLoading) {
                    if (activity?.let { PermissionUtils.hasPermission(it) } == true) {
                        viewModel.onAction(ToolbarAction.LoadDocuments)
                    }
                }
                updateHomeActivity(pdfs)
            } catch (e: IllegalStateException) {
                app.logging.Logger3.d("DocumentFragment: setMenuVisibility called before attachment, skipping")
            }
        }
    }

    /**
     * The path is stored in PdfHelper.lastSource before launching, and is also passed with the
     * item's uid and source tags as Intent extras for SplitPagesActivity.
     */
    fun openSplitPages(item: ImageItem) {
        val lastSource = item.dataPath.toString()
        PdfHelper.lastSource = lastSource
        val intent = Intent(requireContext(), SplitPagesActivity::class.java).apply {
            putExtra("from", "COMMON")
            putExtra("split_intent_source", "more_document_bottomsheet")
            putExtra("id", item.uid)
            putExtra("inputFile", item.dataPath.toString())
        }
        startActivity(intent)
    }


}
