/*
 * Shows the home screen's favorites in a RecyclerView and keeps it in step with the HomeViewModel
 * it shares with its activity. Coroutines started in onViewCreated collect folderFlow,
 * selectionFlow, pageFlow and settingsFlow. Each emission goes to renderState (which of the
 * progress, error, empty or list views is shown), refreshAdapter (adapter data, grid or list
 * layout, spacing decoration and header text), updateSelectionMode or updateBottomBar. A click on
 * a MyDocument is stored in document and opened in InternalViewerActivity if storage permission is
 * held; otherwise permission is requested, and onPermissionGranted reruns openDocument with the
 * stored document. Other adapter actions go to DocumentActionHandler, and setMenuVisibility asks
 * for a favorites refresh when the tab is shown with an empty list that is not loading.
 */
package app.favorites

import app.pdf3.columnCount
import app.pdf3.dpToPx
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.databinding.DocumentsFragmentBinding
import app.favourite.FavouriteAction
import app.favourite.FavouriteAdapter
import app.task.AppDialog
import app.model.ImageItem
import app.pdf5.HomeViewModel
import app.documents4.ToolbarAction
import app.pdf3.GridSpacingItemDecoration
import app.pdf3.PdfHelper
import permissions.PermissionUtils
import app.logging.Logger3
import app.permission.HomePermissionListener
import app.views.hide
import app.views.setSafeOnClickListener
import app.views.show
import app.views.visibleIf
import app.uistate.setupEmptyState
import app.uistate.setupErrorState
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

/**
 * Implements HomePermissionListener so that onAttach can register this fragment as the
 * HomeActivity's homePermissionListener.
 */
class FavoritesFragment : Fragment(), HomePermissionListener {
    /**
     * Assigned in onCreateView; being lateinit, any read before that throws, which is why
     * setDecorationEnabled checks isInitialized first.
     */
    private lateinit var binding: DocumentsFragmentBinding
    /**
     * Created in onViewCreated before any collector starts, because refreshAdapter and
     * updateSelectionMode read it on every emission.
     */
    private lateinit var favoritesAdapter: FavouriteAdapter

    /**
     * The JVM name homeViewModel keeps this getter from clashing with the explicit getViewModel()
     * below, which would otherwise have the same JVM signature. activityViewModel scopes the
     * instance to the host activity, so its flows are shared with that activity.
     */
    @get:JvmName("homeViewModel")
    val viewModel: HomeViewModel by activityViewModel()

    private var emptyDialog: AppDialog? = null
    private var errorDialog: AppDialog? = null
    var renameDialog: AppDialog? = null

    /**
     * Built in onViewCreated with 12 dp spacing and set to null in onDestroyView; while it is
     * null, setDecorationEnabled does nothing.
     */
    private var itemDecoration: GridSpacingItemDecoration? = null
    private val pendingItems = ArrayList<Any>()
    var savedPosition = -1
    private var lastScrolledPosition = -1

    /**
     * Reads the document field and does nothing if no item has been clicked yet. Without
     * permission it asks for storage access with request code 104, and it stops quietly if
     * homeActivity is null.
     */
    private fun openDocument() {
        val doc = document ?: return

        val currentContext = context
        if (currentContext != null && PermissionUtils.hasStoragePermission(currentContext)) {
            // Opened as Home's list opens a stored document (app.home2.openDocumentViewer).
            val intent = Intent(currentContext, InternalViewerActivity::class.java)
            // Sends the MyDocument under "doc obj send" with from_created_docs, whereas
            // openInternalViewer sends an ImageItem under "doc pdf send" with a "from" extra.
            intent.putExtra("doc obj send", doc)
            intent.putExtra("key_index", 0)
            intent.putExtra("from_created_docs", true)
            intent.putExtra("key_feature_name", "favorite_screen")
            startActivity(intent)
        } else {
            PermissionUtils.requestStoragePermission(homeActivity ?: return, 104)
        }
    }

    /**
     * Starts the viewer through homeActivity, so it does nothing until onAttach has seen a
     * HomeActivity; a null password is still put as an extra.
     */
    fun openInternalViewer(document: ImageItem, password: String? = null) {
        val validContext = homeActivity ?: return
        val intent = Intent(validContext, InternalViewerActivity::class.java)
        intent.putExtra("doc pdf send", document)
        intent.putExtra("password", password)
        intent.putExtra("from", "DOCUMENT_FRAGMENT")
        intent.putExtra("key_feature_name", "favorite_screen")
        validContext.startActivity(intent)
    }

    /**
     * Checks run in a fixed order: loading beats error, and error beats empty. So the list shows
     * only when favorites are not loading, there is no error and at least one favorite exists. For
     * example, with isFavoritesLoading true and favoritesError set, only the progress layout is
     * visible.
     */
    private fun renderState() {
        val state = viewModel.folderFlow.value
        val documents = viewModel.selectionFlow.value
        val favorites = state.allFavorites

        // Runs before the early returns, so the bottom bar follows every state, including loading
        // and error.
        updateBottomBar(favorites)
        val isEmpty = favorites.isEmpty()
        val isEnabled = documents.isSelectionMode
        val loading = state.isFavoritesLoading
        if (loading) {
            binding.progressLayout.root.show()
            binding.rvFavDocs.hide()
            binding.emptyLayout.root.hide()
            binding.errorLayout.root.hide()
            binding.ivLayout.root.hide()
            return
        }

        if (state.favoritesError != null) {
            binding.progressLayout.root.hide()
            binding.rvFavDocs.hide()
            binding.emptyLayout.root.hide()
            binding.errorLayout.root.show()
            binding.ivLayout.root.hide()
            return
        }

        if (isEmpty) {
            binding.progressLayout.root.hide()

            binding.rvFavDocs.hide()
            binding.emptyLayout.root.show()
            binding.errorLayout.root.hide()
            binding.ivLayout.root.hide()
            return
        }

        binding.progressLayout.root.hide()
        binding.rvFavDocs.show()
        binding.emptyLayout.root.hide()
        binding.errorLayout.root.hide()
        // The header row is hidden while documents.isSelectionMode is set.
        binding.ivLayout.root.visibleIf(!isEnabled)
    }

    /**
     * Called from the folderFlow and settingsFlow collectors, and at the end of
     * updateSelectionMode whenever selection is not active.
     */
    private fun refreshAdapter() {
        val folderState = viewModel.folderFlow.value
        val settings = viewModel.settingsFlow.value

        favoritesAdapter.submitDocuments(folderState.allFavorites)
        favoritesAdapter.let {
            // Changing the grid flag does not change the items, so bound rows are rebound
            // explicitly to pick up the new look; this happens only when the flag actually flips.
            if (it.grid != settings.isGridView) {
                it.grid = settings.isGridView
                it.notifyItemRangeChanged(0, it.itemCount)
            }
        }

        // The layout manager and toggle icon are replaced only when the wanted type differs, so
        // repeated emissions keep the current manager and its scroll state.
        val currentLayoutIsGrid = binding.rvFavDocs.layoutManager is GridLayoutManager
        if (settings.isGridView != currentLayoutIsGrid) {
            binding.rvFavDocs.layoutManager = if (settings.isGridView) {
                GridLayoutManager(requireContext(), requireContext().columnCount)
            } else {
                LinearLayoutManager(requireContext())
            }
            binding.ivLayout.ivChangeView.setImageResource(if (settings.isGridView) R.drawable.card_view else R.drawable.list_view)
        }

        setDecorationEnabled(settings.isGridView)

        // The header shows the first visible favorite, or is cleared when there are none.
        if (folderState.allFavorites.isNotEmpty()) {
            preloadFirstVisibleItem(binding.rvFavDocs.layoutManager)
        } else {
            binding.ivLayout.tvHeader.text = ""
        }
    }

    /**
     * Works in both directions without repeats: decorationAttached stops the same decoration from
     * being added twice, which would double the spacing, or removed when it is not attached.
     */
    private fun setDecorationEnabled(shouldEnabled: Boolean) {
        val decor = itemDecoration ?: return
        if (!::binding.isInitialized) return
        val rv = binding.rvFavDocs

        // Only add/remove if state actually needs to change
        if (shouldEnabled) {
            if (!decorationAttached) {
                rv.addItemDecoration(decor)
                decorationAttached = true
            }
        } else {
            if (decorationAttached) {
                rv.removeItemDecoration(decor)
                decorationAttached = false
            }
        }
    }

    /**
     * Reset in onDestroyView because a newly created view starts with no decoration attached.
     */
    private var decorationAttached = false

    private var selectionPending = false

    /**
     * Driven by the pageFlow and selectionFlow collectors. For example, on Android R or newer with
     * the flag on, the index is 2. If currentFragmentIndex is 2 and isSelectionMode is true, the
     * adapter enters selection mode and the method returns without refreshing.
     */
    private fun updateSelectionMode() {
        val navigation = viewModel.pageFlow.value
        val documents = viewModel.selectionFlow.value

        // Index of the tab this fragment sits on: 1 or 2 when Android R or newer, otherwise 2 or
        // 3; the remote flag adds one. The same rule is repeated in updateBottomBar and
        // setMenuVisibility and must stay in step.
        val showSelectionUi = if (PdfHelper.isAndroidROrNewer()) {
            if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 1
        } else {
            if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 3 else 2
        }

        // Selection mode applies only while documents.isSelectionMode is set and this fragment's tab is
        // selected.
        val shouldEnterSelection = documents.isSelectionMode && navigation.currentFragmentIndex == showSelectionUi
        val adapter = favoritesAdapter
        if (shouldEnterSelection) {
            if (!adapter.selectionMode) {
                adapter.selectionMode = true
                // The "selection_mode" payload makes RecyclerView call the adapter's
                // payload-taking onBindViewHolder for every row.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "selection_mode")
            }
            return
        }
        if (adapter.selectionMode) {
            adapter.selectionMode = false
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "selection_mode")
        }
        // Reached on every pageFlow or selectionFlow emission while selection is not active, not
        // only on the exit from selection mode.
        refreshAdapter()
    }

    /**
     * Reopens the MyDocument stored by the last item click.
     */
    override fun onPermissionGranted() {
        openDocument()
    }

    var homeActivity: HomeActivity? = null
    /**
     * Gets the activity from context rather than homeActivity, and records path in
     * PdfHelper.lastSource before starting SplitPagesActivity; fromDocuments is passed as
     * from_created_docs.
     */
    fun openSplitPages(path: String, fromDocuments: Boolean = false) {
        val activity = context as? HomeActivity ?: return

        val intent = Intent(activity, SplitPagesActivity::class.java)
        PdfHelper.lastSource = path
        intent.putExtra("inputFile", path); intent.putExtra("from", "COMMON"); intent.putExtra("from_created_docs", fromDocuments); intent.putExtra("split_intent_source", "favorites_screen")
        activity.startActivity(intent)
    }

    /**
     * The last clicked MyDocument, kept so that the permission callback can open it later.
     */
    private var document: MyDocument? = null

    /**
     * The adapter position is used directly as an index into allFavorites. NO_POSITION (before the
     * first layout) or an index past the list leaves the header unchanged. toString runs on
     * Dispatchers.Default and the text is set on Main.
     */
    private fun preloadFirstVisibleItem(layoutManager: RecyclerView.LayoutManager?) {
        layoutManager ?: return

        val currentState = viewModel.folderFlow.value
        if (currentState.allFavorites.isEmpty()) return
        val rowIndex = if (layoutManager is LinearLayoutManager) {
            layoutManager.findFirstVisibleItemPosition()
        } else {
            (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        }

        if (rowIndex == RecyclerView.NO_POSITION) return
        val item = currentState.allFavorites.getOrNull(rowIndex) ?: return

        lifecycleScope.launch(Dispatchers.Default) {
            val headerText = item.toString()
            withContext(Dispatchers.Main) {
                binding.ivLayout.tvHeader.text = headerText
            }
        }
    }

    /**
     * Keeps the host only when it is a HomeActivity; openInternalViewer, openDocument's permission
     * request and updateBottomBar depend on it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) {
            homeActivity = context
        }
        (context as? HomeActivity)?.homePermissionListener = this
    }

    /**
     * Binding must exist before onViewCreated, which uses it throughout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.documents_fragment, container, false)
            .also { binding = DocumentsFragmentBinding.bind(it) }
    }

    /**
     * Detaches the decoration from the old RecyclerView and drops it; the next onViewCreated
     * builds a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        itemDecoration?.let { deco ->
            if (decorationAttached) binding.rvFavDocs.removeItemDecoration(deco)
        }
        itemDecoration = null
        decorationAttached = false
    }

    /**
     * Reapplies the bottom bar rule to the current favorites each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        updateBottomBar(viewModel.folderFlow.value.allFavorites)
    }

    /**
     * Order matters: itemDecoration is created before setDecorationEnabled runs, and
     * favoritesAdapter before the collectors, which read it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emptyLayout.setupEmptyState(
            getString(R.string.favorites_empty_title),
            getString(R.string.favorites_no_all_created_recently)
        )

        // error layout setup
        binding.errorLayout.setupErrorState(
            getString(R.string.dashboard_loading_error),
            getString(R.string.dashboard_loading_error_desc)
        ) { /* retry */ }

        // progress layout
        binding.progressLayout.tvProgress.text = getString(R.string.filter_loading)
        binding.ivLayout.ivCreateFolder.hide()

        binding.ivLayout.ivChangeView.setSafeOnClickListener { /* change view */ }

        // The scroll listener below shows this button only once the first visible position is past
        // 0.
        binding.scrollBtn.setOnClickListener { binding.rvFavDocs.scrollToPosition(0) }

        binding.ivLayout.ivSort.setSafeOnClickListener { /* sort */ }

        val settingsState = viewModel.settingsFlow.value

        itemDecoration = GridSpacingItemDecoration(dpToPx(12))

        // Only ITEM_CLICK on a MyDocument is handled here. Every other item and action pair goes
        // to a new DocumentActionHandler(this, 0), created for each call.
        favoritesAdapter = FavouriteAdapter(
            { item: Any, action: FavouriteAction, position: Int ->
                if (action == FavouriteAction.ITEM_CLICK && item is MyDocument) {
                    document = item
                    openDocument()
                } else DocumentActionHandler(this, 0)(item, action, position)
            },
            settingsState.isGridView
        )

        binding.rvFavDocs.apply {
            val layoutSettings = viewModel.settingsFlow.value
            layoutManager = if (layoutSettings.isGridView) {
                context?.let { GridLayoutManager(it, it.columnCount) }
            } else {
                context?.let { LinearLayoutManager(it) }
            }

            // Uses the same icon mapping as refreshAdapter: card_view for grid, list_view for
            // list.
            if (layoutSettings.isGridView) {
                binding.ivLayout.ivChangeView.setImageResource(R.drawable.card_view)
            } else {
                binding.ivLayout.ivChangeView.setImageResource(R.drawable.list_view)
            }

            adapter = favoritesAdapter

            setDecorationEnabled(layoutSettings.isGridView)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val currentPosition = if (recyclerView.layoutManager is LinearLayoutManager) {
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    } else if (recyclerView.layoutManager is GridLayoutManager) {
                        (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    } else {
                        RecyclerView.NO_POSITION
                    }

                    // Hidden at position 0 or with no position, so the button appears only when
                    // the list is scrolled away from the top.
                    if (currentPosition != RecyclerView.NO_POSITION && currentPosition != 0) {
                        binding.scrollBtn.show()
                    } else {
                        binding.scrollBtn.hide()
                    }
                }
            })


        }

        // Each collector runs in the view's lifecycle scope and stops in onDestroyView. The
        // handlers read the flows' current .value instead of the emitted value, so each one sees
        // the latest state of all the flows.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.folderFlow.collect { renderState() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectionFlow.collect { renderState() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.folderFlow.collect { refreshAdapter() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pageFlow.collect { updateSelectionMode() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectionFlow.collect { updateSelectionMode() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.settingsFlow.collect { refreshAdapter() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.folderFlow.collect { updateBottomBar(it.allFavorites) }
        }

        // Runs EffectCollector for as long as the view exists.
        viewLifecycleOwner.lifecycleScope.launch { EffectCollector(this@FavoritesFragment).collect() }
    }

    /**
     * Returns the same activity-scoped instance as viewModel.
     */
    fun getViewModel() :  HomeViewModel {
        return viewModel
    }

    /**
     * Acts only while attached and while the activity is neither finishing nor destroyed, and only
     * when the activity's current tab equals this fragment's index; other tabs keep their bar as
     * it is. Exceptions are printed and swallowed.
     */
    fun updateBottomBar(favorites: List<Any>) {
        if (activity == null || !isAdded || isDetached) return

        activity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let { act ->
            try {
                if (act is HomeActivity) {
                    val currentTab = act.getCurrentTabPosition()
                    val showSelectionUi = if (PdfHelper.isAndroidROrNewer()) {
                        if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 1
                    } else {
                        if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 3 else 2
                    }
                    if (currentTab == showSelectionUi) {
                        val isLoading = viewModel.selectionFlow.value.isSelectionMode
                        // The bar is shown only when there are favorites and documents.isSelectionMode
                        // is false.
                        if (favorites.isNotEmpty() && !isLoading) {
                            act.showBottomBar()
                        } else {
                            act.hideBottomBar()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called with true when this page becomes the visible one. A refresh is requested only when
     * favorites are empty and not already loading, so a running load is not asked for again.
     * IllegalStateException, such as from reaching viewModel before attachment, is caught and
     * logged.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (isAdded && menuVisible) {
            try {
                val state = viewModel.folderFlow.value
                val showSelectionUi = if (PdfHelper.isAndroidROrNewer()) {
                    if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 1
                } else {
                    if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 3 else 2
                }
                val isLoading = state.isFavoritesLoading
                val allFavorites = state.allFavorites
                try {
                    if (!isLoading && allFavorites.isEmpty()) {
                        viewModel.onAction(ToolbarAction.RefreshFavorites)
                    }
                    updateBottomBar(allFavorites)
                } catch (e: IllegalStateException) {
                    // Fragment not attached yet, skip UI updates
                    Logger3.logger.d("FavoritesFragment: setMenuVisibility called before attachment, skipping")
                }
            } catch (e: IllegalStateException) {
                // Fragment not attached yet, skip UI updates
                Logger3.logger.d("FavoritesFragment: setMenuVisibility called before attachment, skipping")
            }
        }
    }
}
