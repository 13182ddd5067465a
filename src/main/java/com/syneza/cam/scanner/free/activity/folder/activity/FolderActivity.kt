package com.syneza.cam.scanner.free.activity.folder.activity

import app.datastore.mapping.CompressController
import app.datastore.mapping.CompressViewModel
import android.os.Bundle
import com.syneza.cam.scanner.free.R
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.cropping.DocumentAdapter
import app.cropping.FolderAdapter
import app.documents3.BrowseMode
import app.documents3.DocumentsState
import app.documents3.FolderViewModel
import app.documents3.FoldersState
import app.documents3.LoadLevel
import app.documents3.LoadingState
import app.documents3.NavigationState
import android.widget.PopupWindow
import androidx.core.widget.doAfterTextChanged
import app.documents3.ActionEvent
import app.folder.callbacks.DelayedRefresh
import app.folder.callbacks.FolderActionHandler
import app.folder.callbacks.collectPendingActions
import app.folder.callbacks.collectFolderState
import kotlinx.coroutines.Job
import app.folder.callbacks.FolderActionLambda2
import app.folder.callbacks.FolderActivityLoadCoroutine
import app.folder.callbacks.FolderActivityRefreshCoroutine
import app.folder.callbacks.FolderActivityUpdateCoroutine
import app.folder.callbacks.FolderClickHandler
import app.folder.callbacks.FolderResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.folder.callbacks.FolderLoadingContinuation
import app.folder.callbacks.FolderStateStarter
import app.folder.callbacks.FolderViewModelProvider
import app.folder.callbacks.observeSelectionState
import app.pdf3.columnCount
import app.task.AppDialog
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import databinding.ActivityFolderBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * One folder's contents: its subfolders and documents, opened from Home's Folders page with the folder's id
 * (`extra_folder_id`) and browse mode (`extra_browse_mode`). Written from the members its helpers in
 * `app/folder/callbacks` call; the screen's other actions wait with those helpers.
 */
class FolderActivity : LocalizationActivity() {

    companion object {
        /** Read by the state collectors before they run (R8's class-init read). */
        @JvmField
        var classInitMarker = 0

        /** The empty view shows once loading is over and the folder has neither subfolders nor documents. */
        /** After the adapters switched mode, the rows are bound again with the current lists. */
        @JvmStatic
        fun refreshSelectionUi(activity: FolderActivity) {
            activity.refreshList()
        }

        @JvmStatic
        fun updateEmptyView(activity: FolderActivity) {
            val empty = !activity.viewModel.loadingStateFlow.value.isLoading &&
                activity.viewModel.foldersStateFlow.value.filteredFolders.isEmpty() &&
                activity.viewModel.documentsStateFlow.value.filteredDocuments.isEmpty()
            activity.binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        }
    }

    lateinit var binding: ActivityFolderBinding

    val viewModel: FolderViewModel by lazy { FolderViewModelProvider(this, 0).invoke() as FolderViewModel }
    val compressViewModelLazy = lazy { FolderViewModelProvider(this, 1).invoke() as CompressViewModel }
    /** The more sheet's compress (FolderActionHandler 0: bound to this screen's lifecycle). */
    val compressController by lazy { FolderActionHandler(this, 0).invoke() as CompressController }

    /** Back from this app's settings page (FolderActionHandler 19/20): the open folder is loaded again. */
    val appSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FolderResultCallback(this, 0))
    /** Back from the permission settings (FolderActionHandler 21/22): with the camera allowed, the camera opens. */
    val permissionSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FolderResultCallback(this, 1))
    /** Set when a screen that returned may have changed the folder (FolderResultCallback 0). */
    var folderChanged = false

    var folderId: String? = null
    /** Where the screen was opened from (`extra_folder_entry_source`), handed on to a folder opened from it. */
    var entrySource: String? = null
    var browseMode = BrowseMode.MIXED
    var foldersAdapter: FolderAdapter? = null
    lateinit var docsAdapter: DocumentAdapter

    /** Set once the first state arrived from the view model. */
    var flagLoaded = false
    var refreshRequired = false
    val refreshLock = Any()

    /** The more menu that is showing (FolderActionHandler 4); its rows close it. */
    var morePopup: PopupWindow? = null

    /** The search field's pending query (DelayedRefresh). */
    private var searchJob: Job? = null

    /** The new-folder sheet that is showing (FolderActionHandler 1). */
    var newFolderDialog: AppDialog? = null

    /** A document row's rename sheet that is showing (FolderActionLambda2 0); closed on DocumentRenamed. */
    var documentRenameDialog: AppDialog? = null

    /** A subfolder's edit sheet that is showing (FolderActionLambda 1); closed once the folder is renamed. */
    var folderDialog: AppDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        folderId = intent.getStringExtra("extra_folder_id")
        entrySource = intent.getStringExtra("extra_folder_entry_source")
        browseMode = intent.getStringExtra("extra_browse_mode")?.let { BrowseMode.valueOf(it) } ?: BrowseMode.MIXED

        val folders = FolderAdapter(FolderClickHandler(this, 0), FolderClickHandler(this, 1))
        foldersAdapter = folders
        binding.rvFolders.layoutManager = LinearLayoutManager(this)
        binding.rvFolders.adapter = folders
        docsAdapter = DocumentAdapter(FolderActionLambda2(this, 0), false)
        binding.rvDocuments.layoutManager = LinearLayoutManager(this)
        binding.rvDocuments.adapter = docsAdapter
        setGridMode(viewModel.sortPrefsState.value.isGridView)
        binding.ivBack.setOnClickListener { FolderActionHandler(this, 23)() }
        binding.tvNewFolder.setOnClickListener { FolderActionHandler(this, 1)() }
        binding.ivSelectionClose.setOnClickListener { FolderActionHandler(this, 5)() }
        binding.tvDelete.setOnClickListener { FolderActionHandler(this, 6)() }
        binding.tvSelectAll.setOnClickListener { FolderActionHandler(this, 9)() }
        binding.tvShare.setOnClickListener { FolderActionHandler(this, 7)() }
        binding.tvMove.setOnClickListener { FolderActionHandler(this, 8)() }
        binding.tvSearch.setOnClickListener { FolderActionHandler(this, 2)() }
        binding.ivSearchClose.setOnClickListener { FolderActionHandler(this, 11)() }
        binding.tvSort.setOnClickListener { FolderActionHandler(this, 3)() }
        binding.ivMore.setOnClickListener { FolderActionHandler(this, 4)() }
        binding.tvCamera.setOnClickListener { FolderActionHandler(this, 13)() }
        // Each change of the query restarts DelayedRefresh's wait, so only the last one is sent.
        binding.searchEt.doAfterTextChanged { text ->
            searchJob?.cancel()
            searchJob = lifecycleScope.launch { DelayedRefresh(this@FolderActivity, text?.toString() ?: "").run() }
        }

        viewModel.handleAction(LoadLevel(folderId, false, browseMode))

        lifecycleScope.launch {
            viewModel.screenStateFlow.collectLatest(FolderActivityLoadCoroutine(this@FolderActivity, null).asCollector<NavigationState>())
        }
        lifecycleScope.launch {
            viewModel.foldersStateFlow.collectLatest(FolderActivityRefreshCoroutine(this@FolderActivity, null).asCollector<FoldersState>())
        }
        lifecycleScope.launch {
            viewModel.documentsStateFlow.collectLatest(FolderActivityUpdateCoroutine(this@FolderActivity, null).asCollector<DocumentsState>())
        }
        lifecycleScope.launch { FolderStateStarter(this@FolderActivity).start() }
        lifecycleScope.launch { observeSelectionState(this@FolderActivity) }
        lifecycleScope.launch { collectPendingActions(this@FolderActivity) }
        lifecycleScope.launch { collectFolderState(this@FolderActivity) }
        lifecycleScope.launch {
            viewModel.loadingStateFlow.collectLatest(FolderLoadingContinuation(this@FolderActivity, null).asCollector<LoadingState>())
        }
    }

    // The collectors are the compiler's suspend lambdas (value, continuation) -> result.
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.asCollector(): suspend (T) -> Unit = this as suspend (T) -> Unit

    fun folderViewModel(): FolderViewModel = viewModel

    /** The selection bar shows in selection mode, with the number of selected documents. */
    fun updateSelectionToolbar() {
        val selection = viewModel.selectionStateFlow.value
        binding.selectionBar.visibility = if (selection.isSelectionMode) View.VISIBLE else View.GONE
        binding.tvSelectionCount.text = selection.selectedDocumentCount.toString()
        // The toggle selects all while nothing is selected, else clears (FolderActionHandler 9).
        binding.tvSelectAll.setText(if (selection.selectedDocumentCount == 0) R.string.select_all else R.string.deselect_all)
    }

    /** Share, delete and move act on the selection, so they are enabled only while something is selected. */
    fun updateSelectionActions() {
        val any = viewModel.selectionStateFlow.value.selectedDocumentCount > 0
        listOf(binding.tvShare, binding.tvDelete, binding.tvMove).forEach { it.isEnabled = any }
    }

    fun onStateCollected() {
        flagLoaded = true
    }

    /** The title is the open folder's name, the last step of its breadcrumb. */
    fun applyNavigationState() {
        binding.tvTitle.text = viewModel.screenStateFlow.value.breadcrumb.lastOrNull()?.folderName ?: ""
    }

    fun refreshList() {
        foldersAdapter?.submitList(viewModel.foldersStateFlow.value.filteredFolders)
        refreshDocuments()
    }

    fun refreshDocuments() {
        docsAdapter.submitList(viewModel.documentsStateFlow.value.filteredDocuments)
    }

    fun updateViews() {
        binding.loadingView.visibility = if (viewModel.loadingStateFlow.value.isLoading) View.VISIBLE else View.GONE
        binding.searchBar.visibility = if (viewModel.searchStateFlow.value.isSearchMode) View.VISIBLE else View.GONE
    }

    /** Loads the open folder's contents again (FolderActionHandler 12, a returning screen's result). */
    fun reloadFolder() {
        viewModel.handleAction(ActionEvent.ShareSelection)
    }

    fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    fun setGridMode(grid: Boolean) {
        docsAdapter.gridMode = grid
        binding.rvDocuments.layoutManager = if (grid) GridLayoutManager(this, columnCount) else LinearLayoutManager(this)
    }

    fun isRefreshRequired(): Boolean = refreshRequired

    /** The folder screen's analytics fields, as its document sheet logs them (`DocumentMoreDialog.logEvent`). */
    fun analyticsParams(): Map<String, String?> = mapOf("screen_name" to "folder_screen", "entry_source" to entrySource)

    /** A document's folder name for its more sheet: the open folder's, when the document is in it; else the sheet looks it up. */
    fun getDocumentSubtitle(document: com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument): String? =
        viewModel.screenStateFlow.value.breadcrumb.lastOrNull()?.takeIf { it.folderId == document.folderId }?.folderName

    /** A subfolder opens in this screen's place of the stack, as a new folder screen. */
    fun openFolder(id: String) {
        startActivity(
            android.content.Intent(this, FolderActivity::class.java)
                .putExtra("extra_folder_id", id)
                .putExtra("extra_folder_entry_source", entrySource)
                .putExtra("extra_browse_mode", browseMode.name)
        )
    }

    /** The camera (FolderActionHandler 13): a document scan, as Home's camera button starts it, saved into the open folder. */
    fun openCamera() {
        startActivity(
            android.content.Intent(this, com.syneza.cam.scanner.free.activity.camera.CameraActivity::class.java)
                .putExtra("user_selected_doc_type", "Document").putExtra("folder_id", folderId)
        )
    }

    /** A stored PDF's split (the more sheet's split): its pages open in the split screen, as Home's list opens them. */
    fun openExternalPdf(path: String) {
        PdfHelper.lastSource = path
        startActivity(
            android.content.Intent(this, SplitPagesActivity::class.java).putExtra("inputFile", path).putExtra("from", "COMMON")
                .putExtra("from_created_docs", false).putExtra("split_intent_source", "folder_screen")
        )
    }
}
