/*
 * Shows the folder list from a view model shared with the home activity, sorted by the current
 * settings and drawn as a grid or a list, and switches the screen between loading, empty and
 * populated states. onCreateView must run first: it looks up the layout's views and fills
 * `binding`, which the other methods check before use. onViewCreated then builds the adapter and
 * layout manager, asks for the first load and starts the collectors; onResume and
 * setMenuVisibility refresh the list only while the folder tab is the current tab. A single
 * tooltip runnable, posted on the bottom bar's `extra` view, is scheduled by updateEmptyState and
 * cancelled by cancelTooltip. A highlight overlay is added to the activity's content view and
 * removed in toggleHighlight and onDestroyView.
 */
package app.folder3

import app.pdf3.columnCount
import app.pdf3.dpToPx
import ads.DeferredInitializer
import ads.HighlightRunnable

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.cropping.FolderAdapter
import app.documents3.FolderViewModel
import app.documents3.LoadLevel
import app.ads2.ImageFilterHelper
import app.layouts.FolderPageBindings
import app.loading.LoadingBinding
import app.pdf3.GridSpacingItemDecoration
import app.pdf3.PdfHelper
import app.pdf5.HomeViewModel
import app.folder4.FolderWithStats
import app.task.AppDialog
import app.util8.ViewUtils
import app.util9.ClearButtonHolder
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.RemoteConfigHelper
import com.obmeren.ocr.widget.HighlightOverlayView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel

import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers

class FolderFragment : Fragment() {

    /**
     * Assigned only in onCreateView, and only when every required view is found; methods that can
     * run earlier or after a failed inflate check `::binding.isInitialized` first.
     */
    lateinit var binding: ClearButtonHolder
    val isBindingInitialized: Boolean get() = ::binding.isInitialized
    /**
     * Stays null until onViewCreated, so callers use safe calls on it.
     */
    var adapter: FolderAdapter? = null
    var optionsMenu: AppDialog? = null
    var moreMenu: AppDialog? = null
    /**
     * updateEmptyState checks this: while it is non-null, no new tooltip post is scheduled.
     * onDestroyView dismisses it and sets it back to null.
     */
    var tooltipPopup: PopupWindow? = null
    /**
     * Lives in the activity's content view, not in this fragment's view, so it must be removed by
     * hand or it would outlast this view.
     */
    var highlightOverlay: HighlightOverlayView? = null
    
    /**
     * Set in onViewCreated only when the activity is a live HomeActivity; the weak reference does
     * not keep the activity reachable, and it is cleared when the view is destroyed.
     */
    var activityRef: WeakReference<HomeActivity>? = null

    /**
     * The pending tooltip post is removed first, while `binding` can still be read. The dismiss
     * listener is cleared before dismiss(), so that listener does not run during teardown.
     */
    override fun onDestroyView() {
        cancelTooltip()
        tooltipPopup?.setOnDismissListener(null)
        tooltipPopup?.dismiss()
        tooltipPopup = null
        
        highlightOverlay?.apply {
            setOnClickListener(null)
            clearHighlight()
            (parent as? ViewGroup)?.removeView(this)
        }
        highlightOverlay = null
        
        activityRef?.clear()
        super.onDestroyView()
    }
    
    /**
     * Refreshes only when this fragment's tab is the current one, so hidden tabs do not resubmit
     * lists on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (isFolderModeActive()) {
            updateList()
        }
    }

    /**
     * Created once in onViewCreated. setSpacingEnabled adds or removes this same instance, so
     * removal finds the decoration it added.
     */
    var spacingDecoration: GridSpacingItemDecoration? = null
    var isLoading: Boolean = false
    /**
     * A single instance is kept because removeCallbacks matches by object identity; a new runnable
     * per post could never be cancelled.
     */
    val tooltipRunnable = FolderFragmentRunnable(this, 1)

    /**
     * Returns quietly when `binding` was never set, so teardown still works after onCreateView
     * threw.
     */
    fun cancelTooltip() {
        if (!::binding.isInitialized) return
        // Remove any pending callbacks from delayed posts
        val anchor = binding.bottomBar.extra as LinearLayout
        anchor.removeCallbacks(tooltipRunnable)
    }

    // Both are Koin's, shared with Home (the view models take use cases, which the default factory cannot give).
    val folderViewModel: FolderViewModel by activityViewModel()
    val docViewModel: HomeViewModel by activityViewModel()

    /**
     * The tab index depends on the remote flag and the OS level: flag on and Android R or newer
     * gives 1, flag on and older gives 2, and flag off gives null, which always returns false. For
     * example, with the flag on, on Android Q, the result is true only when HomeActivity reports
     * tab 2 and the fragment is added and not detached.
     */
    fun isFolderModeActive(): Boolean {
        val enabled = RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
        val myIndex = if (enabled) {
            if (PdfHelper.isAndroidROrNewer()) 1 else 2
        } else null
        
        return myIndex != null && isAdded && !isDetached &&
               (activity as? HomeActivity)?.currentTabIndex() == myIndex
    }

    /**
     * Looks up each view in order, first in the root and then inside toolbarContainer. The id
     * being checked is stored in `missingId` or `missingChildId`, so the exception names the first
     * view that is missing. For example, if `more` is absent, `missingId` is R.id.more when the
     * throw below the nested checks runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?
    ): View? {
        val viewRoot = inflater.inflate(R.layout.folder_fragment_layout, container, false)

        // Bind the layout's views, failing fast when a required one is missing
        var missingId = R.id.toolbar
        val toolbarView = ViewBindings.findChildViewById<View>(viewRoot, R.id.toolbar)
        if (toolbarView != null) {
            val topBar = FolderPageBindings.bindToolbar(toolbarView)
            missingId = R.id.toolbarContainer
            val containerView = ViewBindings.findChildViewById<View>(viewRoot, R.id.toolbarContainer)
            if (containerView != null) {
                var missingChildId = R.id.action
                val action = ViewBindings.findChildViewById<LinearLayout>(containerView, R.id.action)
                if (action != null) {
                    missingChildId = R.id.options
                    // `options` and `tvCreateFolder` are only checked for presence; neither is
                    // kept in the binding.
                    if (ViewBindings.findChildViewById<ImageView>(containerView, R.id.options) != null) {
                        missingChildId = R.id.tvCreateFolder
                        if (ViewBindings.findChildViewById<TextView>(containerView, R.id.tvCreateFolder) != null) {
                            // Wraps the container and the `action` row. Later code reads these
                            // back as `owner` (cast to ConstraintLayout) and `extra` (cast to
                            // LinearLayout), so the casts rely on this argument order.
                            val bottomBar = ImageFilterHelper(11, containerView as ConstraintLayout, action)
                            missingId = R.id.createFolderX
                            val actionImage = ViewBindings.findChildViewById<ImageView>(viewRoot, R.id.createFolderX)
                            if (actionImage != null) {
                                missingId = R.id.more
                                val moreView = ViewBindings.findChildViewById<View>(viewRoot, R.id.more)
                                if (moreView != null) {
                                    val emptyState = FolderPageBindings.bindEmptyState(moreView)
                                    missingId = R.id.layout
                                    val layoutView = ViewBindings.findChildViewById<View>(viewRoot, R.id.layout)
                                    if (layoutView != null) {
                                        val progress = LoadingBinding.bind(layoutView)
                                        missingId = R.id.flowViewPager
                                        val recyclerView =
                                            ViewBindings.findChildViewById<RecyclerView>(viewRoot, R.id.flowViewPager)
                                        if (recyclerView != null) {
                                            val rootLayout = viewRoot as ConstraintLayout
                                            // Returning here is the only exit that leaves
                                            // `binding` set; every other path ends in a throw.
                                            binding = ClearButtonHolder(
                                                rootLayout, topBar, bottomBar, actionImage,
                                                emptyState, progress, recyclerView, 5
                                            )
                                            return rootLayout
                                        }
                                    }
                                }
                            }
                            // Reached when any of createFolderX, more, layout or flowViewPager is
                            // missing. A missing tvCreateFolder falls through to the next throw
                            // instead.
                            throw NullPointerException(
                                "Missing required view with ID: " + viewRoot.resources.getResourceName(missingId)
                            )
                        }
                    }
                }
                // Uses the container's resources because `missingChildId` names a child of
                // toolbarContainer, and `containerView` is known to be non-null here.
                throw NullPointerException(
                    "Missing required view with ID: " + containerView.resources.getResourceName(missingChildId)
                )
            }
        }
        // Reached when toolbar or toolbarContainer itself is missing.
        throw NullPointerException(
            "Missing required view with ID: " + viewRoot.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookup is wrapped so that a failing activity check only logs, and the rest of view
        // setup still runs.
        if (isAdded && !isDetached && activity != null) {
            try {
                activity?.let {
                    if (!it.isFinishing && !it.isDestroyed && it is HomeActivity) {
                        activityRef = WeakReference(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        ViewUtils.hide(binding.topBar.quaternary as ImageView)

        // A one-time snapshot of the settings; the grid mode, layout manager, view icon and
        // spacing below are all chosen from this same value.
        val preferencesState = docViewModel.settingsFlow.value

        val spacingInPixels = dpToPx(12)
        spacingDecoration = GridSpacingItemDecoration(spacingInPixels)

        
        val folderAdapter = FolderAdapter(
            onFolderClick = FolderOpenAction(this, 0),
            onFolderMoreClick = FolderOpenAction(this, 1),
            onAddFolderClick = { DeferredInitializer(10).invoke() },
            gridMode = preferencesState.isGridView
        )
        adapter = folderAdapter
        
        // Setup Selection Tracker
        folderAdapter.selectionTracker = FolderFragmentAction(this, 3)



        val layoutManager = if (preferencesState.isGridView) {
            // The column count comes from the Context extension, so it follows that helper rather
            // than a fixed number.
            GridLayoutManager(requireContext(), requireContext().columnCount)
        } else {
            LinearLayoutManager(requireContext())
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        if (preferencesState.isGridView) {
            (binding.topBar.tertiary as ImageView).setImageResource(R.drawable.ic_change_view_grid)
        } else {
            (binding.topBar.tertiary as ImageView).setImageResource(R.drawable.ic_change_view_list)
        }
        // Must come after `spacingDecoration` is assigned above; called earlier, the `let` would
        // see null and do nothing.
        setSpacingEnabled(preferencesState.isGridView)

        binding.recyclerView.addOnScrollListener(ScrollToTopListener(this, binding.recyclerView, 0))



        // Initial Fetch
        folderViewModel.handleAction(LoadLevel())

        // Observers
        viewLifecycleOwner.lifecycleScope.launch { observeFolders() }

        // Each collector is launched in the view lifecycle scope, so it is cancelled when the view
        // is destroyed and restarted by the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch { collectLoading() }

        viewLifecycleOwner.lifecycleScope.launch { loadFolderEvents() }

        viewLifecycleOwner.lifecycleScope.launch { syncFolderState() }

        viewLifecycleOwner.lifecycleScope.launch { collectLayout() }

        // Actions
        ViewUtils.onClick(binding.topBar.tertiary as ImageView, FolderFragmentAction(this, 0))
        ViewUtils.onClick(binding.topBar.quinary as ImageView, FolderFragmentAction(this, 1))
        ViewUtils.onClick(binding.bottomBar.extra as LinearLayout, FolderFragmentAction(this, 2))
        (binding.actionImage as ImageView).setOnClickListener(FolderFragmentClickListener(this, 1))
    }



    /**
     * Moves the notch so its centre lines up under the anchor's centre, measured within the
     * container, less 2 px. For example, anchor x=100 and width 40, container x=20: centre
     * 100+20-20=100; with notch.left=80 and width 30, translationX = 100-(80+15)-2 = 3.
     */
    fun positionNotch(holder: ImageFilterHelper, anchor: View) {
        val notch = holder.extra as ImageView
        val container = holder.owner as ConstraintLayout
        
        if (notch.isLaidOut && notch.width != 0) {
            val anchorLoc = IntArray(2)
            val containerLoc = IntArray(2)
            anchor.getLocationOnScreen(anchorLoc)
            container.getLocationOnScreen(containerLoc)

            val anchorCenterX = anchorLoc[0] + anchor.width / 2f - containerLoc[0]
            val notchWidth = notch.width
            notch.translationX = anchorCenterX - (notch.left + notchWidth / 2f) - 2
        } else {
            // Before layout, widths are zero and the sum would be wrong, so a DeferredViewAction
            // with the same holder and anchor is posted on the notch to run on a later frame.
            notch.post(DeferredViewAction(this, holder, anchor, 1))
        }
    }

    /**
     * Does nothing when the decoration has not been created or the binding is not set; otherwise
     * it adds or removes the shared decoration.
     */
    fun setSpacingEnabled(enabled: Boolean) {
        spacingDecoration?.let { decoration ->
            if (!::binding.isInitialized) return
            if (enabled) {
                binding.recyclerView.addItemDecoration(decoration)
            } else {
                binding.recyclerView.removeItemDecoration(decoration)
            }
        }
    }
    
    /**
     * Does nothing without an activity or its content view. When enabled, it adds a full-screen
     * overlay over the activity content; the highlight itself is posted so it runs after the
     * overlay has been attached.
     */
    fun toggleHighlight(anchor: View?, enabled: Boolean) {
        val act: Activity = activity ?: return
        val rootView = act.findViewById<ViewGroup>(android.R.id.content) ?: return

        if (enabled) {
            val overlay = HighlightOverlayView(rootView.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setOnClickListener(FolderFragmentClickListener(this@FolderFragment, 0))
            }
            rootView.addView(overlay)
            highlightOverlay = overlay
            // The radius is read in pixels from a dimension resource and handed to
            // HighlightRunnable with the anchor.
            val radius = resources.getDimension(R.dimen.texture_margin_top_1)
            overlay.post(HighlightRunnable(overlay, anchor, radius, 4))
        } else {
            // Remove Layer
            highlightOverlay?.apply {
                setOnClickListener(null)
                clearHighlight()
                (parent as? ViewGroup)?.removeView(this)
            }
            highlightOverlay = null
        }
    }

    /**
     * Only sorts; the input list is returned in a new order with nothing removed. The two settings
     * flags choose one of four comparators. When sortByName is false, comparator 0 is used for
     * ascending and 2 for descending.
     */
    fun filterFolders(folders: List<FolderWithStats>): List<FolderWithStats> {
        val preferencesState = docViewModel.settingsFlow.value
        val filteredFolders = folders
        return when {
            // Name A to Z (R8's SortComparator 29 is ItemComparator's case 6 here)
            preferencesState.sortByName && preferencesState.sortAscending -> filteredFolders.sortedWith(
                ItemComparator(6)
            )

            // Name order, descending.
            preferencesState.sortByName && !preferencesState.sortAscending -> filteredFolders.sortedWith(
                ItemComparator(1)
            )

            !preferencesState.sortByName && preferencesState.sortAscending -> filteredFolders.sortedWith(
                ItemComparator(0)
            )

            else -> filteredFolders.sortedWith(ItemComparator(2))
        }
    }



    /**
     * Can be called by the fragment framework before the fragment is attached; an
     * IllegalStateException thrown from the checks below is logged and ignored.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (!isAdded || !menuVisible) return
        try {
            if (!isFolderModeActive()) return

            // Check if we should trigger load
            val state = folderViewModel.foldersStateFlow.value
            val loading = folderViewModel.loadingStateFlow.value
            
            // Asks for a load only when nothing is shown and no load is running, so repeated
            // visibility changes do not queue duplicate loads.
            if (state.folders.isEmpty() && !loading.isLoading) {
                folderViewModel.handleAction(LoadLevel())
            }
            updateList()
        } catch (e: IllegalStateException) {
            Log.d("FolderFragment", "setMenuVisibility called before attachment, skipping")
        }
    }
    
    /**
     * Returns before `binding` exists. Otherwise it submits the sorted folders as a new ArrayList,
     * updates the empty, loading and list views, and refreshes the date text for the top row.
     */
    fun updateList() {
        if (!::binding.isInitialized) return
        val state = folderViewModel.foldersStateFlow.value
        val filteredFolders = filterFolders(state.folders)
        adapter?.submitList(ArrayList(filteredFolders))
        updateEmptyState()
        
        // Initial Date Update
        fetchDateOfFirstVisibleItem(binding.recyclerView.layoutManager)
    }

    /**
     * The position is looked up in a freshly sorted copy of the current state, which matches the
     * order the adapter was given by updateList.
     */
    fun fetchDateOfFirstVisibleItem(layoutManager: RecyclerView.LayoutManager?) {
        if (layoutManager == null) return
        var firstVisibleItemPosition = -1

        if (layoutManager is LinearLayoutManager) {
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        } else if (layoutManager is GridLayoutManager) {
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        }

        if (firstVisibleItemPosition != -1) {
            val state = folderViewModel.foldersStateFlow.value
            val folders = filterFolders(state.folders)
            
            // The bounds check covers a list that has shrunk since the adapter last laid out.
            if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < folders.size) {
                val first = folders[firstVisibleItemPosition].folder
                // A date_created value that does not parse as a number becomes null, and loadText
                // receives that null.
                val date = first.date_created.toLongOrNull()
                
                // Runs on the Default dispatcher, off the main thread.
                lifecycleScope.launch(Dispatchers.Default) { loadText(date, this@FolderFragment) }
            }
        }
    }

    /**
     * Loading takes priority over empty, and empty over populated. Emptiness is judged on the
     * unsorted state list, which has the same size as the sorted one.
     */
    fun updateEmptyState() {
        val state = folderViewModel.loadingStateFlow.value
        val folderState = folderViewModel.foldersStateFlow.value
        val isEmpty = folderState.folders.isEmpty()
        
        // While loading, only the progress view is shown; the list, the empty state, the top bar
        // and the bottom bar are all hidden.
        if (state.isLoading) {
            // Hide tooltip while loading
            cancelTooltip()
            
            ViewUtils.show(binding.progress.primary as LinearLayout)
            ViewUtils.hide(binding.recyclerView)
            ViewUtils.hide(binding.emptyState.primary as LinearLayout)
            ViewUtils.hide(binding.topBar.primary as LinearLayout)
            ViewUtils.hide(binding.bottomBar.owner as ConstraintLayout)
            return
        }

        if (isEmpty) {
            ViewUtils.hide(binding.progress.primary as LinearLayout)
            ViewUtils.hide(binding.recyclerView)
            ViewUtils.show(binding.emptyState.primary as LinearLayout)
            ViewUtils.hide(binding.emptyState.quaternary as LinearLayout)
            ViewUtils.hide(binding.topBar.primary as LinearLayout)
            // In the empty state, the bottom bar is shown only when the remote folder flag is on.
            ViewUtils.showIf(
                binding.bottomBar.owner as ConstraintLayout,
                RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
            )
            
            (binding.emptyState.tertiary as TextView).text = getString(R.string.no_folders)
            (binding.emptyState.secondary as TextView).text =
                getString(R.string.create_folder_by_clicking_the_button_the_add_folder_button_to_get_started)
            
            // Expand
            if (activity != null && isAdded && !isDetached) {
                // The activity is read again into a local, so the checks and the call below use
                // one value.
                val currentActivity: Activity? = activity
                if (currentActivity != null) {
                    try {
                        if (!currentActivity.isFinishing && !currentActivity.isDestroyed &&
                            currentActivity is HomeActivity
                        ) {
                            currentActivity.expandAppBar()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            
            // Show the create-folder tooltip until it has been shown once
            if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) {
                if (::binding.isInitialized) {
                    val context: Context = requireContext()
                    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // Once this preference is true, no tooltip is scheduled again.
                    val isShown = prefs.getBoolean("KEY_is_folder_tooltip_shown", false)

                    if (!isShown) {
                        if (tooltipPopup == null) {
                            val anchor = binding.bottomBar.extra as LinearLayout
                            // Removing before posting leaves at most one post pending, even when
                            // updateEmptyState runs many times within the 500 ms delay.
                            anchor.removeCallbacks(tooltipRunnable)
                            anchor.postDelayed(tooltipRunnable, 500L)
                        }
                    }
                }
            }
        } else {
            // Hide tooltip when list has items
            cancelTooltip()
            
            ViewUtils.hide(binding.progress.primary as LinearLayout)
            ViewUtils.show(binding.recyclerView)
            ViewUtils.show(binding.topBar.primary as LinearLayout)
            ViewUtils.showIf(
                binding.bottomBar.owner as ConstraintLayout,
                RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
            )
            ViewUtils.hide(binding.emptyState.primary as LinearLayout)

            
            // Collapse
            if (activity != null && isAdded && !isDetached) {
                val currentActivity: Activity? = activity
                if (currentActivity != null) {
                    try {
                        if (!currentActivity.isFinishing && !currentActivity.isDestroyed &&
                            currentActivity is HomeActivity
                        ) {
                            // Collapses the app bar only while the activity is a live
                            // HomeActivity; any exception is printed, not rethrown.
                            currentActivity.collapseAppBar()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
